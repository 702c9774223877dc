/*
 * Gson model of the account-wide totals. Each plain amount has a fine_ counterpart, and all
 * amounts stay as strings exactly as the JSON gives them.
 */
package ru.valroto.android.data.calcs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalcsOverall {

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
    /**
     * There is no fine counterpart of corr_hc, so MapperCalcs reuses this value for both plain and
     * fine totals.
     */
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

}
