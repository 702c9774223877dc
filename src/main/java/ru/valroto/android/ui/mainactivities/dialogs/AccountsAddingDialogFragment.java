/*
 * Shows an alert dialog with a form for adding an account: a text field for the account, a spinner
 * of city names taken from the "cities_list" argument, and a text field for a code. The positive
 * button reads the three inputs and passes them, with this fragment, to the host through
 * AccountsDialInterface. The negative button only reports the cancel. The host reference is stored
 * in onAttach, which the framework calls before onCreateDialog, so both listeners find it set.
 */
package ru.valroto.android.ui.mainactivities.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import ru.valroto.android.R;
import ru.valroto.android.ui.mainactivities.MainActivity;

public class AccountsAddingDialogFragment extends DialogFragment{
    /**
     * Set only in onAttach. A host activity that is not a MainActivity makes that cast throw
     * ClassCastException.
     */
    AccountsDialInterface dialInterface;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Добавление лицевого счета");

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_accounts_add_form, null);

        final EditText accountET = view.findViewById(R.id.accounts_adding_accET);
        final Spinner citySpinner = view.findViewById(R.id.accounts_adding_citySpinner);
        final EditText codeET = view.findViewById(R.id.accounts_adding_codeET);

        // The fragment must be created with arguments that hold a "cities_list" string list.
        // Without them getStringArrayList yields null and this line throws.
        String[] citiesList = args.getStringArrayList("cities_list")
                .toArray(new String[0]);

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, citiesList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(spinnerAdapter);

        builder.setPositiveButton("Добавить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String account = accountET.getText().toString();
                // ArrayAdapter uses the position as the item id, so this is the index into
                // citiesList: picking the third city gives 2. With an empty list nothing is
                // selected and the value is AdapterView.INVALID_ROW_ID.
                long cityId = citySpinner.getSelectedItemId();
                String code = codeET.getText().toString();
                // Values go out unchecked, so an untouched field arrives as an empty string.
                dialInterface.onPositiveAddingDialogClick(AccountsAddingDialogFragment.this,
                        account, cityId, code);
            }
        });

        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialInterface.onNegativeAddingDialogClick(AccountsAddingDialogFragment.this);
            }
        });

        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dialInterface = (MainActivity) activity;
    }
}
