/*
 * Callbacks through which the account-adding dialog delivers either the entered values on confirm
 * or a cancel.
 */
package ru.valroto.android.ui.mainactivities.dialogs;

import android.support.v4.app.DialogFragment;

public interface AccountsDialInterface {
    void onPositiveAddingDialogClick(DialogFragment dialog, String account,
                                     long cityId, String code);
    void onNegativeAddingDialogClick(DialogFragment dialog);
}
