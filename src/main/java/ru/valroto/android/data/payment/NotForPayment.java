/*
 * Non-payable group of suppliers, read from JSON key suppliers; unlike ForPayment it computes no
 * totals.
 */
package ru.valroto.android.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotForPayment {

    @SerializedName("suppliers")
    @Expose
    public List<PaymentSupplier> suppliers = null;
}
