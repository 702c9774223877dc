/*
 * Response to posting a payment, read by Gson from a single url key.
 */
package ru.valroto.android.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RespPaymentPay {

    @SerializedName("url")
    @Expose
    public String url;
}
