/*
 * Base listener with one network-failure notice, which both the counter and payment callbacks
 * extend.
 */
package ru.valroto.android.data.callbacks;

public interface DataManagerCallback {

    void onNetworkFailure();
}
