/*
 * Shows the counters chosen for upload as a list of fixed-height rows, each with the counter name
 * and its last reading. ArrayAdapter gets the same list and supplies the row count, while getView
 * builds each row from it and turns green the counters whose readings were entered.
 */
package ru.valroto.android.ui.infoactivities.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.valroto.android.R;
import ru.valroto.android.data.counters.CounterParcelable;

public class CountersUploadAdapter extends ArrayAdapter {

	private final Activity context;
	private final List<CounterParcelable> values;
	private final int viewHeight;

	public CountersUploadAdapter(Activity context, List<CounterParcelable> values, int viewHeight) {

		super(context, R.layout.counters_upload_item, values);
		this.context = context;
		this.values = values;
		this.viewHeight = viewHeight;
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

		CounterParcelable data;
		TextView tvName;
		TextView tvLast;
		View rowView;

		// A fresh row is inflated on every call and convertView is not reused, so no row inherits
		// another counter's green background.
		rowView = context.getLayoutInflater().inflate(R.layout.counters_upload_item, parent, false);
		// Every row gets full width and the height passed to the constructor, whatever height the
		// item layout declares.
		rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
		AbsListView.LayoutParams lParams = (AbsListView.LayoutParams) rowView.getLayoutParams();
		lParams.height = viewHeight;
		rowView.setLayoutParams(lParams);

		tvName = rowView.findViewById(R.id.counters_upload_name);
		tvLast = rowView.findViewById(R.id.counters_upload_last);

		data = values.get(position);
		tvName.setText(data.name);
		tvLast.setText(context.getString(R.string.counters_upload_last) + " "  + data.valueLastStr);
		// если показания внесены
		if (data.isChanged || data.isNullNow) {
			rowView.setBackgroundColor(context.getResources().getColor(R.color.green50));
		}

		return rowView;
	}
}
