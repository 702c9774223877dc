/*
 * Callbacks from the payment dialog: a sum to pay, or an error message.
 */
package ru.valroto.android.ui.infoactivities.dialogs;

public interface PaymentDialInterface {

    void onPay(double sumMain, double sumFine);

    void wrongPaySum(String error);

}
