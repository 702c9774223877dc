/*
 * Holds one row of the charges display, either for a single service or for the overall total,
 * flattened so the same fields carry either plain or fine amounts.
 */
package ru.valroto.android.data.calcs;

import java.util.ArrayList;
import java.util.List;

public class AppCalc {
    public String tariff;
    public String payed;
    public String calcType;
    public Integer id;
    public String overpay;
    public String srvname;
    public List<String> details;
    public String debt;
    public String corrHc;
    public String recalc;
    public String calc;
    public String forpay;
    public String supplier;
    public Boolean isOverall;
    public AppCalc(String tariff, String payed, String calcType, Integer id, String overpay, String srvname, List<String> details, String debt, String corrHc, String recalc, String calc, String forpay, String supplier, Boolean isOverall) {
        // This empty list is replaced by the argument a few lines later, so a null details
        // argument leaves details null. MapperCalcs passes null for fine rows and for the overall
        // row.
        this.details = new ArrayList<>();
        this.tariff = tariff;
        this.payed = payed;
        this.calcType = calcType;
        this.id = id;
        this.overpay = overpay;
        this.srvname = srvname;
        this.details = details;
        this.debt = debt;
        this.corrHc = corrHc;
        this.recalc = recalc;
        this.calc = calc;
        this.forpay = forpay;
        this.supplier = supplier;
        this.isOverall = isOverall;
    }
}
