/*
 * Listener for payment work: the flattened rows together with the raw payable data, load errors, a
 * URL after posting a payment, a can't-pay notice, and the inherited network failure.
 */
package ru.valroto.android.data.callbacks;

import java.util.List;

import ru.valroto.android.data.payment.ForPayment;
import ru.valroto.android.data.payment.PaymentServiceApp;

public interface DataPaymentCallback extends DataManagerCallback {
    void onDataLoaded(List<PaymentServiceApp> dataApp, ForPayment dataAll);

    void onDataLoadingFalse(int errorCode, String errorText);

    void onPayPosted(String url);

    void onCantPay();
}
