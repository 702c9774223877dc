/*
 * Builds one card per AppCalc showing debt, overpay, calculation, recalculation, paid and amount
 * due, plus service, supplier and tariff for ordinary items. An isOverall item gets a light gray
 * card, keeps the overall header and hides the three service rows; every other item hides the
 * header instead. After that split, the overpay and recalculation rows are hidden for any item
 * whose value is exactly "0.00".
 */
package ru.valroto.android.ui.infoactivities.adapters;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.valroto.android.R;
import ru.valroto.android.data.calcs.AppCalc;

public class CalcsLVAdapterDetails extends ArrayAdapter {

    private final List<AppCalc> values;
    private final Activity context;

    public CalcsLVAdapterDetails(Activity context, List<AppCalc> data) {
        super(context, R.layout.calcs_listview_details_item, data);
        this.values = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflating afresh each time matters here: rows are only ever hidden and never shown
        // again, so a recycled card would keep rows hidden from an earlier item.
        view = inflater.inflate(R.layout.calcs_listview_details_item, parent, false);

        // Init Views
        TextView tvService = view.findViewById(R.id.calcs_list_item_service);
        TextView tvSupplier = view.findViewById(R.id.calcs_list_item_supplier);
        TextView tvTariff = view.findViewById(R.id.calcs_list_item_tariff);
        TextView tvToPay1st = view.findViewById(R.id.calcs_list_item_pay1st);
        TextView tvOverPay1st = view.findViewById(R.id.calcs_list_item_overpay);
        TextView tvCalcForM = view.findViewById(R.id.calcs_list_item_calc_for_month);
        TextView tvRecalcForM = view.findViewById(R.id.calcs_list_item_recalc_for_month);
        TextView tvPayInM = view.findViewById(R.id.calcs_list_item_payed_for_month);
        TextView tvToPay = view.findViewById(R.id.calcs_list_item_to_pay);
        CardView calcLayout = view.findViewById(R.id.calcs_list_item_layout);
        View layoutService = view.findViewById(R.id.calcs_list_item_layout_service);
        View layoutSupplier = view.findViewById(R.id.calcs_list_item_layout_supplier);
        View layoutTariff = view.findViewById(R.id.calcs_list_item_layout_tariff);
        View layoutPay1st = view.findViewById(R.id.calcs_list_item_layout_pay1st);
        View overPayLayout = view.findViewById(R.id.calcs_list_item_layout_overpay);
        View layoutCalc = view.findViewById(R.id.calcs_list_item_layout_calc);
        View layoutReCalc = view.findViewById(R.id.calcs_list_item_layout_recalc);
        View layoutPayed = view.findViewById(R.id.calcs_list_item_layout_payed);
        View layoutToPay = view.findViewById(R.id.calcs_list_item_layout_topay);
        View overallHeader = view.findViewById(R.id.calcs_overall_header);

        AppCalc data = values.get(position);

        // For the overall item, the service, supplier and tariff texts are left unset because
        // their rows are hidden.
        if (data.isOverall) { // In case Overall Item

            calcLayout.setCardBackgroundColor(context.getResources().getColor(R.color.color_light_gray));

            layoutService.setVisibility(View.GONE);
            layoutSupplier.setVisibility(View.GONE);
            layoutTariff.setVisibility(View.GONE);

            tvToPay1st.setText(data.debt);
            tvOverPay1st.setText(data.overpay);
            tvCalcForM.setText(data.calc);
            tvRecalcForM.setText(data.recalc);
            tvPayInM.setText(data.payed);
            tvToPay.setText(data.forpay);

        } else {
            overallHeader.setVisibility(View.GONE);

            tvService.setText(data.srvname);
            tvSupplier.setText(data.supplier);
            tvTariff.setText(data.tariff);
            tvToPay1st.setText(data.debt);
            tvOverPay1st.setText(data.overpay);
            tvCalcForM.setText(data.calc);
            tvRecalcForM.setText(data.recalc);
            tvPayInM.setText(data.payed);
            tvToPay.setText(data.forpay);
        }

        // The test matches the exact string: "0.00" hides the row, but "0" or "0.0" leaves it
        // shown, and a null overpay or recalc throws here for any item.
        if (data.overpay.equals("0.00")) { overPayLayout.setVisibility(View.GONE); }
        if (data.recalc.equals("0.00")) { layoutReCalc.setVisibility(View.GONE); }

        return view;
    }

}
