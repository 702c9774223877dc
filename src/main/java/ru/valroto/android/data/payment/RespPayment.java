/*
 * Top-level payment response that splits suppliers into for_payment and not_for_payment groups.
 * convertPaymentData reads both groups, so a response that leaves out either key fails when
 * converted.
 */
package ru.valroto.android.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RespPayment {

    @SerializedName("for_payment")
    @Expose
    public ForPayment forPayment;
    @SerializedName("not_for_payment")
    @Expose
    public NotForPayment notForPayment;

    public ForPayment getForPayment() {
        return forPayment;
    }

    public void setForPayment(ForPayment forPayment) {
        this.forPayment = forPayment;
    }

    public NotForPayment getNotForPayment() {
        return notForPayment;
    }

    public void setNotForPayment(NotForPayment notForPayment) {
        this.notForPayment = notForPayment;
    }
}
