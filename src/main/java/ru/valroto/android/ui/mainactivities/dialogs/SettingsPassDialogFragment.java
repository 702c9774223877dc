/*
 * Shows an alert dialog with fields for the old, new and repeated password. On confirm it checks
 * the input itself and always calls the host's onPositivePassDialogClick with the raw texts. It
 * adds an alert message when a check fails and null when both pass, so the host receives rejected
 * entries too and decides what to do with them. Cancel only notifies the host. The host is
 * captured in onAttach as a MainActivity held through SettingsDialInterface.
 */
package ru.valroto.android.ui.mainactivities.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ru.valroto.android.R;
import ru.valroto.android.ui.mainactivities.MainActivity;

public class SettingsPassDialogFragment extends DialogFragment{
    /**
     * Assigned in onAttach and null until the fragment is attached.
     */
    SettingsDialInterface dialInterface;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Изменение пароля");

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragments_settings_edit_pass_form, null);

        final EditText etPassOld = view.findViewById(R.id.settings_dialog_pass_old);
        final EditText etPassNew = view.findViewById(R.id.settings_dialog_pass_new);
        final EditText etPassRepeat = view.findViewById(R.id.settings_dialog_pass_repeat);
        final TextView tvResult = view.findViewById(R.id.settings_dialog_tv_result);

        builder.setView(view);

        builder.setPositiveButton("Изменить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String oldPass = etPassOld.getText().toString();
                String newPass = etPassNew.getText().toString();
                String repeatPass = etPassRepeat.getText().toString();

                // Mismatch is tested before emptiness, so it wins. Old "", new "a", repeat "b"
                // yields the match message. Old "x", new "", repeat "" counts as matching and
                // yields the fill-in message. A non-empty new password with an empty repeat counts
                // as a mismatch.
                if (!newPass.equals(repeatPass) || oldPass.equals("") || newPass.equals("")) {
                    if (!newPass.equals(repeatPass)) {
                        dialInterface.onPositivePassDialogClick(SettingsPassDialogFragment.this, oldPass,
                                newPass, repeatPass,
                                "Новый пароль и подтверждение должны совпадать");
                    } else if (oldPass.equals("") || newPass.equals("")) {
                        dialInterface.onPositivePassDialogClick(SettingsPassDialogFragment.this, oldPass,
                                newPass, repeatPass, "Все поля должны быть заполнены");
                    }
                } else {
                    // A null alert tells the host the input passed both checks.
                    dialInterface.onPositivePassDialogClick(SettingsPassDialogFragment.this, oldPass,
                            newPass, repeatPass, null);
                }
            }
        });

        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialInterface.onNegativePassDialogClick(SettingsPassDialogFragment.this);
            }
        });

        return builder.create();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a MainActivity makes this cast throw.
        dialInterface = (MainActivity) activity;
    }
}
