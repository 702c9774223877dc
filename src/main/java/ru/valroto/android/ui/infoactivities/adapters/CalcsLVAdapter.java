/*
 * Turns each AppCalc into a two-column row showing the service name and the amount due. An item
 * flagged isOverall shows the fixed label "Общий итог" instead of its service name, with bold text
 * on a light gray background.
 */
package ru.valroto.android.ui.infoactivities.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.valroto.android.R;
import ru.valroto.android.data.calcs.AppCalc;

public class CalcsLVAdapter extends ArrayAdapter {

    private final Activity context;
    private final List<AppCalc> values;

    public CalcsLVAdapter(Activity context, List<AppCalc> values) {
        super(context, R.layout.calcs_listview_item, values);
        this.context = context;
        this.values = values;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view is ignored, so the bold text
        // or gray background of an overall row never carries over to an ordinary one.
        view = inflater.inflate(R.layout.calcs_listview_item, parent, false);

        // Init Views
        View layout = view.findViewById(R.id.calcs_item_layout);
        TextView tv1 = view.findViewById(R.id.calcs_item_tv1);
        TextView tv2 = view.findViewById(R.id.calcs_item_tv2);

        AppCalc data = values.get(position);

        if (data.isOverall) {
            layout.setBackgroundColor(context.getResources().getColor(R.color.color_light_gray));

            tv1.setText("Общий итог");
            tv1.setTypeface(null, Typeface.BOLD);

            tv2.setText(data.forpay);
            tv2.setTypeface(null, Typeface.BOLD);
        } else {
            tv1.setText(data.srvname);
            tv2.setText(data.forpay);
        }

        return view;
    }

}
