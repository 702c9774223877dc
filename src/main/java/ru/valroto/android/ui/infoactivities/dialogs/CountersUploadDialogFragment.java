/*
 * Builds an alert dialog that lists the counters passed in its arguments, with a checkbox that
 * marks every unedited counter as null at once. The host activity supplies the title, button
 * labels and counter list in the arguments bundle. By implementing CountersDialInterface, the host
 * also receives the button clicks. The checkbox listener changes the same CounterParcelable
 * objects that the adapter shows, so the list redraws with the new values and the host sees them
 * through its own references.
 */
package ru.valroto.android.ui.infoactivities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.util.ArrayList;

import ru.valroto.android.R;
import ru.valroto.android.data.counters.CounterParcelable;
import ru.valroto.android.ui.infoactivities.CountersActivity;
import ru.valroto.android.ui.infoactivities.adapters.CountersUploadAdapter;

public class CountersUploadDialogFragment extends DialogFragment {

    /**
     * Set in onAttach only when the host implements CountersDialInterface; both button handlers
     * call through it.
     */
    private CountersDialInterface callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String header = args.getString(CountersActivity.DIALOG_KEY_TITLE);
        String positive = args.getString(CountersActivity.DIALOG_KEY_POSITIVE);
        String negative = args.getString(CountersActivity.DIALOG_KEY_NEGATIVE);
        final ArrayList<CounterParcelable> counters = args.getParcelableArrayList(CountersActivity.DIALOG_KEY_COUNTERS);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(header);

        View root = getActivity().getLayoutInflater().inflate(R.layout.dialog_counters_upload, null);

        ListView lvCounters = root.findViewById(R.id.counters_dialog_content);
        int lvHeight = lvCounters.getLayoutParams().height;
        // The list's fixed layout height is split evenly across the rows, e.g. 600 px for 4
        // counters gives each row 150 px.
        int cHeight = lvHeight / counters.size();

        final CountersUploadAdapter adapter = new CountersUploadAdapter(getActivity(), counters, cHeight);
        lvCounters.setAdapter(adapter);
        lvCounters.setDividerHeight(1);

        final CheckBox cbNullable = root.findViewById(R.id.counters_dialog_cb);
        cbNullable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Counters the user has already edited keep their value; only untouched ones
                // follow the checkbox.
                for (CounterParcelable counter : counters) {
                    if (!counter.isChanged) {
                        counter.isNullNow = isChecked;
                    }
                }
                // Needed because the adapter's items were changed in place rather than replaced.
                adapter.notifyDataSetChanged();
            }
        });

        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checkbox state is read at click time and passed on, so the host knows
                // whether nulling was on.
                boolean nullableOn = cbNullable.isChecked();
                callback.onPositiveDialogClick(CountersUploadDialogFragment.this, nullableOn);
            }
        });

        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onNegativeDialogClick(CountersUploadDialogFragment.this);
            }
        });

        builder.setView(root);

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CountersDialInterface) {
            callback = (CountersDialInterface) context;
        }
    }

}
