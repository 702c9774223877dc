/*
 * One supplier in a payment response, read by Gson from snake_case keys, with its totals, a
 * forPayment flag and a nested list of services. The same class appears in both the payable and
 * non-payable groups. ForPayment's totals read sum and sumFine from it. convertPaymentData reads
 * id and name, which it copies onto every service row of this supplier. The getters and setters
 * reach the same public fields.
 */
package ru.valroto.android.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentSupplier {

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
     * Read from JSON as sent; the grouping in convertPaymentData uses which list holds the
     * supplier, not this flag.
     */
    @SerializedName("for_payment")
    @Expose
    public Boolean forPayment;
    @SerializedName("for_pay_sum_fine")
    @Expose
    public Integer forPaySumFine;
    /**
     * Stays null when the key is absent; convertPaymentData iterates over it, so it must be
     * present for each supplier.
     */
    @SerializedName("services")
    @Expose
    public List<PaymentService> services = null;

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

    public Boolean getForPayment() {
        return forPayment;
    }

    public void setForPayment(Boolean forPayment) {
        this.forPayment = forPayment;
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

    public List<PaymentService> getServices() {
        return services;
    }

    public void setServices(List<PaymentService> services) {
        this.services = services;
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
