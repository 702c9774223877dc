/*
 * Gson model of one service line under a supplier. It carries the tariff, the name and calculation
 * type, and the plain amounts alongside their fine_ counterparts. MapperCalcs chooses one of the
 * two amount sets when it builds an AppCalc row.
 */
package ru.valroto.android.data.calcs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CalcsService {
    @SerializedName("id")
    @Expose
    public Integer id;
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
    @SerializedName("srvname")
    @Expose
    public String srvname;
    @SerializedName("tariff")
    @Expose
    public String tariff;
    @SerializedName("overpay")
    @Expose
    public String overpay;
    @SerializedName("recalc")
    @Expose
    public String recalc;
    @SerializedName("corr_hc")
    @Expose
    public String corrHc;
    @SerializedName("calc_type")
    @Expose
    public String calcType;
    /**
     * Declared as Object, so Gson accepts whatever JSON shape arrives; MapperCalcs does not read
     * it.
     */
    @SerializedName("fine_details")
    @Expose
    public Object fineDetails;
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
     * The initializer keeps details an empty list when the JSON has no details key.
     */
    @SerializedName("details")
    @Expose
    public List<String> details = new ArrayList<String>();
}
