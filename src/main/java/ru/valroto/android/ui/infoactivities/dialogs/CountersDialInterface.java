/*
 * Callbacks a host receives when the counters upload dialog is confirmed or dismissed.
 */
package ru.valroto.android.ui.infoactivities.dialogs;

import android.support.v4.app.DialogFragment;

public interface CountersDialInterface {

    void onPositiveDialogClick(DialogFragment dialog, boolean nullableOn);

    void onNegativeDialogClick(DialogFragment dialog);
}
