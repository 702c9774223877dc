/*
 * Lists the services of one payment, one row each, showing the service name, the service sum, the
 * fine and the overall sum. The constructor hands the list to ArrayAdapter for the row count, and
 * getView fills each row from the same list. One row is shaded light gray, picked by its service
 * name.
 */
package ru.valroto.android.ui.infoactivities.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.valroto.android.R;
import ru.valroto.android.data.pays.PayDetailsService;

public class PayDetailsLVAdapter extends ArrayAdapter {

    private final List<PayDetailsService> values;
    private final Activity context;

    public PayDetailsLVAdapter(Activity context, List<PayDetailsService> values) {

        super(context, R.layout.pays_details_listview_item, values);
        this.values = values;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView;
        TextView tvService;
        TextView tvPay;
        TextView tvFine;
        TextView tvSum;
        View layout;
        PayDetailsService data;

        // A new row is inflated on every call and convertView is ignored, so each row starts from
        // the layout defaults.
        rowView = context.getLayoutInflater().inflate(R.layout.pays_details_listview_item, parent, false);

        tvService = rowView.findViewById(R.id.pays_details_service);
        tvPay = rowView.findViewById(R.id.pays_details_pay);
        tvFine = rowView.findViewById(R.id.pays_details_fine);
        tvSum = rowView.findViewById(R.id.pays_details_sum);
        layout = rowView.findViewById(R.id.pays_details_layout);

        data = values.get(position);

        // The three sums are set as they arrive, so any formatting has to be done before they
        // reach the adapter.
        tvService.setText(data.service);
        tvPay.setText(data.sumSrv);
        tvFine.setText(data.sumFine);
        tvSum.setText(data.sumOverall);

        // Only an exact match on the literal service name turns the row gray; any other name,
        // including one that differs by case or spacing, gets white. Both branches set a colour
        // explicitly.
        if (data.service.equals("Всего")) {
            layout.setBackgroundColor(context.getResources().getColor(R.color.color_light_gray));
        } else {
            layout.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }

        return rowView;
    }
}
