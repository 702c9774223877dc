/*
 * Gson model of one supplier, with its own plain and fine totals and the list of services it
 * bills. MapperCalcs reads only the name and the services, and it copies the name into every row
 * built from those services.
 */
package ru.valroto.android.data.calcs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CalcsSupplier {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("debt")
    @Expose
    public String debt;
    @SerializedName("payed")
    @Expose
    public String payed;
    @SerializedName("calc")
    @Expose
    public String calc;
    @SerializedName("forpay")
    @Expose
    public String forpay;
    @SerializedName("overpay")
    @Expose
    public String overpay;
    @SerializedName("recalc")
    @Expose
    public String recalc;
    @SerializedName("corr_hc")
    @Expose
    public String corrHc;
    @SerializedName("fine_debt")
    @Expose
    public String fineDebt;
    @SerializedName("fine_payed")
    @Expose
    public String finePayed;
    @SerializedName("fine_calc")
    @Expose
    public String fineCalc;
    @SerializedName("fine_forpay")
    @Expose
    public String fineForpay;
    @SerializedName("fine_overpay")
    @Expose
    public String fineOverpay;
    @SerializedName("fine_recalc")
    @Expose
    public String fineRecalc;
    /**
     * Defaults to an empty list when the key is missing, so a supplier without services adds no
     * rows.
     */
    @SerializedName("services")
    @Expose
    public List<CalcsService> services = new ArrayList<CalcsService>();
}
