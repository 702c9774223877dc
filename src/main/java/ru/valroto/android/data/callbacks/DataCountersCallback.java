/*
 * Listener for counter work: a loaded list of counters, a load failure with code and text, an
 * upload finish, and the inherited network failure.
 */
package ru.valroto.android.data.callbacks;

import java.util.ArrayList;

import ru.valroto.android.data.counters.RespCounter;

public interface DataCountersCallback extends DataManagerCallback {

    void onCountersLoaded(ArrayList<RespCounter> arrayList);

    void onCountersLoadingFalse(int errorCode, String errorText);

    void onCountersUploadFinish();
}
