/*
 * Keeps one shared network manager that runs the counters and online-payment requests and hands
 * each result to a screen callback. Screens register by passing themselves to getDataManager, and
 * each result is sent to the last registered screen of the matching kind, or to a no-op callback
 * when there is none. The latest load or payment request and the callback that started it are
 * kept, so that a new request cancels the old one and a closing screen can cancel only its own
 * request. Counter uploads run as a separate batch, with a counter that tells when every posted
 * counter has been accepted.
 */
package ru.valroto.android.data;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.valroto.android.data.callbacks.DataCountersCallback;
import ru.valroto.android.data.callbacks.DataManagerCallback;
import ru.valroto.android.data.callbacks.DataPaymentCallback;
import ru.valroto.android.data.counters.ReqDiffs;
import ru.valroto.android.data.counters.RespCounter;
import ru.valroto.android.data.counters.RespDiffs;
import ru.valroto.android.data.payment.ForPayment;
import ru.valroto.android.data.payment.PaymentServiceApp;
import ru.valroto.android.data.payment.ReqPayment;
import ru.valroto.android.data.payment.RespPayment;
import ru.valroto.android.data.payment.RespPaymentPay;

public class DataManager {

    /**
     * Singleton
     */
    private static volatile DataManager singleton;
    private Call request;
    /**
     * The screen callback that the latest request reports to.
     */
    private DataManagerCallback requestCallback;

    /**
     * Creates the manager on first use and then registers the context if it implements a callback
     * interface. The creation must come first, because the constructor creates the static
     * callbacks list. A context that implements neither counters nor payment callbacks is not
     * added, even when it implements DataManagerCallback.
     */
    public static DataManager getDataManager(Context context){
        if (singleton == null) {
            singleton = new DataManager(context);
        }
        if ((context instanceof DataManagerCallback) && !callbacks.contains(context)) {
            if (context instanceof DataCountersCallback) {
                callbacks.add((DataCountersCallback) context);
            }
            if (context instanceof DataPaymentCallback) {
                callbacks.add((DataManagerCallback) context);
            }
        }
        return singleton;
    }

    /**
     * Get Callbacks
     */
    private static ArrayList<DataManagerCallback> callbacks;

    /**
     * A screen drops its callback when it is destroyed, so that the manager holds no finished
     * screen.
     */
    public void removeCallback(DataManagerCallback callback) {
        callbacks.remove(callback);
        if (requestCallback == callback) requestCallback = null;
    }

    /**
     * Picks the last DataCountersCallback in registration order. When none is registered it
     * returns an empty implementation, so callers never need a null check and results are simply
     * dropped.
     */
    private DataCountersCallback getCountersCallback() {
        DataCountersCallback callbackTmp = null;
        for (DataManagerCallback c: callbacks) {
            if (c instanceof DataCountersCallback) callbackTmp = (DataCountersCallback) c;
        }
        if (callbackTmp == null) callbackTmp = new DataCountersCallback() {
            @Override
            public void onCountersLoaded(ArrayList<RespCounter> countersResp) {

            }

            @Override
            public void onCountersUploadFinish() {

            }

            @Override
            public void onNetworkFailure() {

            }

            @Override
            public void onCountersLoadingFalse(int responseCode, String message) {

            }
        };
        return callbackTmp;
    }

    /**
     * Works like getCountersCallback for payment screens: the last registered DataPaymentCallback
     * wins, and an empty implementation is returned when there is none.
     */
    private DataPaymentCallback getPaymentCallback() {
        DataPaymentCallback callbackTmp = null;
        for (DataManagerCallback c: callbacks) {
            if (c instanceof DataPaymentCallback) callbackTmp = (DataPaymentCallback) c;
        }
        if (callbackTmp == null) callbackTmp = new DataPaymentCallback() {
            @Override
            public void onPayPosted(String url) {

            }

            @Override
            public void onNetworkFailure() {

            }

            @Override
            public void onDataLoaded(List<PaymentServiceApp> data, ForPayment params) {

            }

            @Override
            public void onDataLoadingFalse(int responseCode, String message) {

            }

            @Override
            public void onCantPay() {

            }
        };
        return callbackTmp;
    }

    /**
     * API
     */
    private DataManagerApiInterface apiInterface;

    private DataManager(Context context){
        super();
        apiInterface = DataManagerApiInterface.retrofit.create(DataManagerApiInterface.class);
        callbacks = new ArrayList<>();
    }

    // GET api/accounts/{city}/{account}/counters/
    public void getCountersFromApi(String cityCode, String accountNumber, String key){
        // Only one load or payment request is live at a time, so starting this one cancels
        // whichever request came before it.
        cancelRequest();
        final DataCountersCallback callback = getCountersCallback();
        // The callback is recorded so that cancelRequest(callback) can tell whether this request
        // belongs to a closing screen.
        requestCallback = callback;
        request = apiInterface.getCounters(cityCode, accountNumber, key, "true");
        request.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    onCountersLoaded(response);
                } else {
                    callback.onCountersLoadingFalse(response.code(), response.message());
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                // A call that cancelRequest stopped is no network failure.
                if (!call.isCanceled()) callback.onNetworkFailure();
            }
        });
    }

    /**
     * The callback is looked up again here, so loaded data goes to the counters screen registered
     * at delivery time.
     */
    private void onCountersLoaded(Response<ArrayList<RespCounter>> response) {
        DataCountersCallback callback = getCountersCallback();
        final ArrayList<RespCounter> countersResp = response.body();
        // Resets each counter's edit state to the server values: the Now and New copies start
        // equal, and the last reading is the first reading plus the diff. For example, value1st
        // 100 and valueDiff 15 give 115 for both valueLastNow and valueLastNew.
        for (int i = 0; i < countersResp.size(); i++) {
            countersResp.get(i).isChanged = false;
            countersResp.get(i).isNullNow = false;
            countersResp.get(i).valueDiffNow = countersResp.get(i).valueDiff;
            countersResp.get(i).valueLastNow = countersResp.get(i).value1st + countersResp.get(i).valueDiff;
            countersResp.get(i).valueDiffNew = countersResp.get(i).valueDiff;
            countersResp.get(i).valueLastNew = countersResp.get(i).value1st + countersResp.get(i).valueDiff;
        }
        callback.onCountersLoaded(countersResp);
    }

    // POST api/accounts/{city}/{account}/counters/{counter_id}/diffs/
    private int countersCount;
    /**
     * Unlike the load calls, this neither cancels nor replaces the tracked request, so
     * cancelRequest does not stop these posts. If no counter is changed or nulled, nothing is
     * posted and onCountersUploadFinish is never called.
     */
    public void uploadCountersData(String cityCode, String accountNumber, String authToken, ArrayList<RespCounter> countersResp){
        final DataCountersCallback callback = getCountersCallback();
        countersCount = 0;
        for (RespCounter c: countersResp) {
            if (c.isChanged || c.isNullNow){
                countersCount++;
                ReqDiffs reqDiffs;
                // A nulled counter sends the null flag. Otherwise the request carries only the
                // change from the loaded diff; for example, a valueDiffNow of 15 and a
                // valueDiffNew of 20 send 5.
                if (c.isNullNow) {
                    reqDiffs = new ReqDiffs(true);
                } else {
                    reqDiffs = new ReqDiffs(c.valueDiffNew - c.valueDiffNow);
                }
                Call<ArrayList<RespDiffs>> call = apiInterface.postCountersDiffs(
                        cityCode, accountNumber, c.id, authToken, reqDiffs, "true");
                Log.d("REQUEST METHOD",call.request().method());
                // the auth token is left out of the log
                Log.d("REQUEST HEADERS",call.request().headers().newBuilder().removeAll("Authorization").build().toString());
                Log.d("REQUEST URL",call.request().url().toString());
                call.enqueue(new Callback<ArrayList<RespDiffs>>() {
                    @Override
                    public void onResponse(Call<ArrayList<RespDiffs>> call, Response<ArrayList<RespDiffs>> response) {
                        onCounterUploadResponse(response);
                    }
                    @Override
                    public void onFailure(Call<ArrayList<RespDiffs>> call, Throwable t) {
                        callback.onNetworkFailure();
                    }
                });
            }
        }
    }

    /**
     * Every 201 lowers the pending count, and the finish callback fires once it reaches zero. Any
     * other code reports an error without lowering the count, so that batch never reports finish.
     */
    private void onCounterUploadResponse(Response response){
        DataCountersCallback callback = getCountersCallback();
        if (response.code() == 201) {
            countersCount--;
            if (countersCount == 0) {
                callback.onCountersUploadFinish();
            }
        } else {
            callback.onCountersLoadingFalse(response.code(), response.message());
        }
    }

    // GET api/onlinepayment/data/
    public void getPaymentDataFromApi(final Context context, String cityCode, String accountNumber, String key) {
        cancelRequest();
        final DataPaymentCallback callback = getPaymentCallback();
        requestCallback = callback;
        request = apiInterface.getPaymentData(key, cityCode, accountNumber, "true");
        request.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // On this endpoint a 400 means the account cannot pay online, so it is reported
                // through onCantPay rather than as a loading error.
                if (response.code() == 200) {
                    onPaymentDataLoaded(context, response);
                } else if (response.code() == 400) {
                    callback.onCantPay();
                } else {
                    callback.onDataLoadingFalse(response.code(), response.message());
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                // A call that cancelRequest stopped is no network failure.
                if (!call.isCanceled()) callback.onNetworkFailure();
            }
        });
    }

    /**
     * The payment options are built from the response body with the context, and the body's
     * forPayment block goes with them to the screen.
     */
    private void onPaymentDataLoaded(Context context, Response<RespPayment> response) {
        DataPaymentCallback callback = getPaymentCallback();
        List<PaymentServiceApp> data = PaymentServiceApp.convertPaymentData(context, response.body());
        callback.onDataLoaded(data, response.body().forPayment);
    }

    // POST api/onlinepayment/payment/
    public void postPay(String cityCode, String accountNumber, String key, double sumMain, double sumFine) {
        cancelRequest();
        // The sums are sent as Java's default double text, so 150.5 becomes "150.5" and 100.0
        // becomes "100.0".
        ReqPayment reqPayment = new ReqPayment("" + sumMain,"" + sumFine, null);
        final DataPaymentCallback callback = getPaymentCallback();
        requestCallback = callback;
        request = apiInterface.postPay(key, cityCode, accountNumber, reqPayment, "true");
        request.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    onPayPosted(response);
                } else {
                    callback.onDataLoadingFalse(response.code(), response.message());
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                // A call that cancelRequest stopped is no network failure.
                if (!call.isCanceled()) callback.onNetworkFailure();
            }
        });
    }

    private void onPayPosted(Response<RespPaymentPay> response) {
        DataPaymentCallback callback = getPaymentCallback();
        callback.onPayPosted(response.body().url);
    }

    // CANCEL REQUEST
    public void cancelRequest() {
        // With Retrofit, a cancelled call ends in onFailure with isCanceled() true, which the
        // enqueued callbacks above do not report.
        if (request != null) request.cancel();
    }

    /**
     * Cancels the latest request only if it reports to the given screen: a screen that closes
     * after a newer one has started its request leaves that request alone.
     */
    public void cancelRequest(DataManagerCallback callback) {
        if (requestCallback == callback) cancelRequest();
    }
}
