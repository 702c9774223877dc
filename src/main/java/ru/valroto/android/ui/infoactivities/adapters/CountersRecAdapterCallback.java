package ru.valroto.android.ui.infoactivities.adapters;

import ru.valroto.android.data.counters.RespCounter;

/**
 * Interface for callback initialization. Call it when we need update item in
 * CountersRecAdapter list.
 * */

public interface CountersRecAdapterCallback {
    /**
     * Passes the position and the new counter data together, so only that item needs updating.
     */
    void updateCounter(int itemPosition, RespCounter data);
}
