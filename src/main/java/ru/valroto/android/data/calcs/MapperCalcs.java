/*
 * Flattens a parsed charges response into display rows, with one row per service of every supplier
 * followed by one overall row, using either the fine amounts or the plain amounts.
 */
package ru.valroto.android.data.calcs;

import java.util.ArrayList;
import java.util.List;

public class MapperCalcs {
    /**
     * isFine is unboxed by the if test, so it must not be null, and params.overall must be present
     * for the final row. For example, two suppliers with three services and one service give five
     * rows, and the overall row is the fifth.
     */
    public List<AppCalc> fromDTOToApp(RespCalcs params, Boolean isFine) {
        List<AppCalc> result = new ArrayList<AppCalc> ();
        // Fine rows keep the tariff, the calculation type, the name and corrHc from the plain
        // fields, take every amount from the fine_ fields, and carry no details.
        if (isFine) {
            for (int i = 0; i < params.suppliers.size(); i++) {
                CalcsSupplier supplier = params.suppliers.get(i);
                for (int j = 0; j < supplier.services.size(); j++) {
                    CalcsService service = supplier.services.get(j);
                    AppCalc calc = new AppCalc(service.tariff, service.finePayed, service.calcType, service.id, service.fineOverpay, service.srvname, null, service.fineDebt, service.corrHc, service.fineRecalc, service.fineCalc, service.fineForpay, supplier.name, false);
                    result.add(calc);
                }
            }
            CalcsOverall overall = params.overall;
            AppCalc calcOverall = new AppCalc(null, overall.finePayed, null, null, overall.fineOverpay, null, null, overall.fineDebt, overall.corrHc, overall.fineRecalc, overall.fineCalc, overall.fineForpay, null, true);
            result.add(calcOverall);
        } else {
            // Plain rows take the plain amounts and the service's details list.
            for (int i = 0; i < params.suppliers.size(); i++) {
                CalcsSupplier supplier = params.suppliers.get(i);
                for (int j = 0; j < supplier.services.size(); j++) {
                    CalcsService service = supplier.services.get(j);
                    AppCalc calc = new AppCalc(service.tariff, service.payed, service.calcType, service.id, service.overpay, service.srvname, service.details, service.debt, service.corrHc, service.recalc, service.calc, service.forpay, supplier.name, false);
                    result.add(calc);
                }
            }
            CalcsOverall overall = params.overall;
            // The overall row has no tariff, id, service name, supplier or details, and isOverall
            // set to true marks it apart from the service rows.
            AppCalc calcOverall = new AppCalc(null, overall.payed, null, null, overall.overpay, null, null, overall.debt, overall.corrHc, overall.recalc, overall.calc, overall.forpay, null, true);
            result.add(calcOverall);
        }
        return result;
    }
}
