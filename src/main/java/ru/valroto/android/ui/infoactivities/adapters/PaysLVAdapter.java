/*
 * Lists payments, one row each, with the bill number, date, bank, service sum, fine and overall
 * sum, plus a details button. The constructor hands the list to ArrayAdapter for the row count,
 * and getView inflates and fills every row from it. Pressing the button passes that row's payment
 * id and bill number to the hosting PaysActivity, which opens the details.
 */
package ru.valroto.android.ui.infoactivities.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import ru.valroto.android.R;
import ru.valroto.android.data.pays.Pay;
import ru.valroto.android.ui.infoactivities.PaysActivity;

public class PaysLVAdapter extends ArrayAdapter {

    public static final String DIALOG_ACCOUNT = "data_acc";
    public static final String DIALOG_AUTH_TOKEN = "data_cookie";
    public static final String DIALOG_CITY = "data_city";
    public static final String DIALOG_PAY_ID = "data_pay_id";

    private final Activity context;
    private final List<Pay> values;

    public PaysLVAdapter(Activity context, List<Pay> values) {

        super(context, R.layout.pays_listview_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView tvPayNum;
        TextView tvPayDate;
        Button btnDetails;
        TextView tvBank;
        TextView tvPay;
        TextView tvFine;
        TextView tvSum;
        final Pay data;
        View rowView;

        // A fresh row is inflated every time, so the label texts read below are still the layout's
        // own, not text left by an earlier row.
        rowView = context.getLayoutInflater().inflate(R.layout.pays_listview_item, parent, false);

        tvPayNum = rowView.findViewById(R.id.pays_item_pay_num);
        tvPayDate = rowView.findViewById(R.id.pays_item_pay_date);
        btnDetails = rowView.findViewById(R.id.pays_item_btn_details);
        tvBank = rowView.findViewById(R.id.pays_item_pay_bank);
        tvPay = rowView.findViewById(R.id.pays_item_pay_pay);
        tvFine = rowView.findViewById(R.id.pays_item_pay_fine);
        tvSum = rowView.findViewById(R.id.pays_item_pay_sum);

        data = values.get(position);

        // The number and date are appended to the label text already in the layout, each after one
        // space.
        tvPayNum.setText(tvPayNum.getText().toString() + " " + data.billNumber);
        tvPayDate.setText(tvPayDate.getText().toString() + " " + data.dateValue);
        // A payment with no operator shows a placeholder in gray; a named operator keeps the
        // layout's default text colour.
        if (data.operator == null) {
            tvBank.setText("не определен");
            tvBank.setTextColor(context.getResources().getColor(R.color.color_text_gray));
        } else {
            tvBank.setText(data.operator);
        }
        tvPay.setText(data.sumServ);
        tvFine.setText(data.sumFine);
        tvSum.setText(data.sumOverall);

        // The listener captures the final data of this row, so a click always refers to the
        // payment drawn in it.
        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check compares exact classes, so a subclass of PaysActivity or any other
                // activity makes the click do nothing.
                if (context.getClass() == PaysActivity.class) {
                    PaysActivity activity = (PaysActivity) context;

                    activity.toPayDetails(data.id, data.billNumber);
                }
            }
        });

        return rowView;
    }

}
