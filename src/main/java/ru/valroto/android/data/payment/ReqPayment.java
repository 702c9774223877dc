/*
 * Payment request body that Gson writes as main_sum, fine_sum and phone. The amounts are passed as
 * strings, so their formatting is up to the caller.
 */
package ru.valroto.android.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReqPayment {

    @SerializedName("main_sum")
    @Expose
    public String mainSum;
    @SerializedName("fine_sum")
    @Expose
    public String fineSum;
    @SerializedName("phone")
    @Expose
    public String phone;

    public ReqPayment(String mainSum, String fineSum, String phone) {
        this.mainSum = mainSum;
        this.fineSum = fineSum;
        this.phone = phone;
    }
}
