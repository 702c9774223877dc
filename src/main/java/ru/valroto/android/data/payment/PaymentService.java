/*
 * One service line inside a supplier, read by Gson from JSON keys id, name, for_pay_sum, sum_fine,
 * sum and for_pay_sum_fine. Its getters and setters reach the same public fields. The amounts are
 * boxed, so a missing key leaves null. convertPaymentData unboxes them into PaymentServiceApp's
 * primitive fields, which throws NullPointerException on null.
 */
package ru.valroto.android.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentService {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("for_pay_sum")
    @Expose
    public Double forPaySum;
    @SerializedName("sum_fine")
    @Expose
    public Double sumFine;
    @SerializedName("sum")
    @Expose
    public Double sum;
    /**
     * Unlike the other amounts this is an Integer, so JSON holding a fractional value here cannot
     * be read into it.
     */
    @SerializedName("for_pay_sum_fine")
    @Expose
    public Integer forPaySumFine;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getForPaySum() {
        return forPaySum;
    }

    public void setForPaySum(Double forPaySum) {
        this.forPaySum = forPaySum;
    }

    public Double getSumFine() {
        return sumFine;
    }

    public void setSumFine(Double sumFine) {
        this.sumFine = sumFine;
    }

    public Double getSum() {
        return sum;
    }

    public void setSum(Double sum) {
        this.sum = sum;
    }

    public Integer getForPaySumFine() {
        return forPaySumFine;
    }

    public void setForPaySumFine(Integer forPaySumFine) {
        this.forPaySumFine = forPaySumFine;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
