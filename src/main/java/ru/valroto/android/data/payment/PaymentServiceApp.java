/*
 * Flat row model for a list that mixes header rows and service rows, each tagged by viewType.
 * convertPaymentData builds the rows from a RespPayment: first the payable group, then the
 * non-payable group, each opened by a header when it has any supplier. Service rows copy the
 * amounts from their PaymentService and the name and id from its supplier. Header rows hold a
 * localized title, zero amounts and null ids.
 */
package ru.valroto.android.data.payment;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.valroto.android.R;

public class PaymentServiceApp {

    private String name;
    private double forPaySum;
    private double sumFine;
    private double sum;
    private int forPaySumFine;
    private String id;
    private String supName;
    private String supId;

    private int viewType;

    /**
     * Row kinds for viewType; headers and services alternate by group, so the values 0 and 2 mark
     * headers and 1 and 3 mark service rows.
     */
    public static final int TYPE_CAN_PAY_HEADER = 0;
    public static final int TYPE_CAN_PAY_SERVICE = 1;
    public static final int TYPE_CANT_PAY_HEADER = 2;
    public static final int TYPE_CANT_PAY_SERVICE = 3;

    public PaymentServiceApp(String name, double forPaySum, double sumFine, double sum,
                             int forPaySumFine, String id, String supName,
                             String supId , int viewType) {
        this.name = name;
        this.forPaySum = forPaySum;
        this.sumFine = sumFine;
        this.sum = sum;
        this.forPaySumFine = forPaySumFine;
        this.id = id;
        this.supName = supName;
        this.supId = supId;
        this.viewType = viewType;
    }

    /**
     * Both forPayment and notForPayment, their supplier lists, and every supplier's services must
     * be non-null. A header depends on the supplier count, not the service count, so a group whose
     * suppliers have no services still gets a header. Example: payable suppliers with 2 and 1
     * services and an empty non-payable list give 4 rows, a can-pay header and 3 service rows.
     */
    public static List<PaymentServiceApp> convertPaymentData(Context context, RespPayment source) {
        List<PaymentServiceApp> data = new ArrayList<>();

        if (source.forPayment.suppliers.size() > 0) {
            data.add(new PaymentServiceApp(context.getString(R.string.payment_services_can_pay), 0, 0, 0,
                    0, null, null, null, TYPE_CAN_PAY_HEADER));
        }
        for (PaymentSupplier supplier : source.forPayment.suppliers) {
            for (PaymentService service : supplier.services) {
                // The boxed amounts are unboxed here, so any null amount in the service throws
                // NullPointerException.
                data.add(new PaymentServiceApp(service.name, service.forPaySum,
                        service.sumFine, service.sum, service.forPaySumFine,
                        service.id, supplier.name, supplier.id, TYPE_CAN_PAY_SERVICE));
            }
        }

        if (source.notForPayment.suppliers.size() > 0) {
            data.add(new PaymentServiceApp(context.getString(R.string.payment_services_cant_pay), 0, 0, 0,
                    0, null, null, null, TYPE_CANT_PAY_HEADER));
        }
        for (PaymentSupplier supplier : source.notForPayment.suppliers) {
            for (PaymentService service : supplier.services) {
                data.add(new PaymentServiceApp(service.name, service.forPaySum,
                        service.sumFine, service.sum, service.forPaySumFine,
                        service.id, supplier.name, supplier.id, TYPE_CANT_PAY_SERVICE));
            }
        }

        return data;
    }

    public String getName() {
        return name;
    }

    public double getForPaySum() {
        return forPaySum;
    }

    public double getSumFine() {
        return sumFine;
    }

    public double getSum() {
        return sum;
    }

    public int getForPaySumFine() {
        return forPaySumFine;
    }

    public String getId() {
        return id;
    }

    public String getSupName() {
        return supName;
    }

    public String getSupId() {
        return supId;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Lets a caller retag a row after conversion without rebuilding the list.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
