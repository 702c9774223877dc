/*
 * Callbacks for the password-change dialog. Confirm passes the three entered passwords plus an
 * alert text that is null only when the dialog's checks passed.
 */
package ru.valroto.android.ui.mainactivities.dialogs;

import android.support.v4.app.DialogFragment;

public interface SettingsDialInterface {
    void onPositivePassDialogClick(DialogFragment dialog, String oldPass, String newPass,
                                   String retypePass, String alert);
    void onNegativePassDialogClick(DialogFragment dialog);
}
