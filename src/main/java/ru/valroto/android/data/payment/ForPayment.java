/*
 * Payable group of a payment response: a list of suppliers read from the JSON key suppliers, with
 * totals summed across it.
 */
package ru.valroto.android.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForPayment {

    @SerializedName("suppliers")
    @Expose
    public List<PaymentSupplier> suppliers = null;

    public List<PaymentSupplier> getSuppliers() {
        return suppliers;
    }

    public void setSuppliers(List<PaymentSupplier> suppliers) {
        this.suppliers = suppliers;
    }

    /**
     * Adds up each supplier's sum, so the list and every sum must be non-null. Example: 100.5 and
     * 20 give 120.5, and an empty list gives 0.
     */
    public double getSumDebt() {
        double sum = 0;
        for (PaymentSupplier sup : suppliers) {
            sum = sum + sup.sum;
        }
        return sum;
    }

    /**
     * Same as getSumDebt but over sumFine, with the same non-null precondition.
     */
    public double getSumFine() {
        double sum = 0;
        for (PaymentSupplier sup : suppliers) {
            sum = sum + sup.sumFine;
        }
        return sum;
    }
}
