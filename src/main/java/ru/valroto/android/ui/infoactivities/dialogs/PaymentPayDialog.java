/*
 * Shows a dialog with two editable sums, a main payment and a fine, prefilled from the arguments,
 * and checks them when the user confirms. Valid sums go to the host's onPay, and bad input goes to
 * wrongPaySum with a message, so the host decides how to show it. The host must implement
 * PaymentDialInterface to get either call.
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
import android.widget.EditText;

import java.util.Locale;

import ru.valroto.android.R;
import ru.valroto.android.ui.infoactivities.PaymentActivity;

public class PaymentPayDialog extends DialogFragment {

    private PaymentDialInterface callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        double sumMain = args.getDouble(PaymentActivity.DIALOG_KEY_SUM);
        double sumFine = args.getDouble(PaymentActivity.DIALOG_KEY_FINE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.payment_dialog_header));

        View root = getActivity().getLayoutInflater().inflate(R.layout.payment_dialog, null);

        final EditText etSumMain = root.findViewById(R.id.payment_dialog_to_pay);
        // Positive sums are shown with two decimals, padded to width 8, e.g. 12.5 becomes "
        // 12.50". Locale.ENGLISH keeps the dot separator that the confirm handler splits on, and
        // Double.parseDouble skips the padding spaces.
        if (sumMain > 0) {
            etSumMain.setText(String.format(Locale.ENGLISH, "%8.2f", sumMain));
        } else {
            etSumMain.setText(getString(R.string.payment_sum_null));
        }

        final EditText etSumFine = root.findViewById(R.id.payment_dialog_to_fine);
        if (sumFine > 0) {
            etSumFine.setText(String.format(Locale.ENGLISH, "%8.2f", sumFine));
        } else {
            etSumFine.setText(getString(R.string.payment_sum_null));
        }

        builder.setPositiveButton(getString(R.string.payment_dialog_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strMain = etSumMain.getText().toString();
                String strFine = etSumFine.getText().toString();
                // More than two digits after the point is rejected: "1.234" splits into "1" and
                // "234". The -1 limit keeps an empty trailing part, so "5." still has an index 1.
                if (strMain.contains(".") && strMain.split("\\.", -1)[1].length() > 2) {
                    callback.wrongPaySum(getString(R.string.payment_wrong_double));
                } else if (strFine.contains(".") && strFine.split("\\.", -1)[1].length() > 2) {
                    callback.wrongPaySum(getString(R.string.payment_wrong_double));
                } else {
                    // An empty field is no sum, and neither is a lone decimal point.
                    double payMain = 0;
                    if (!strMain.equals("") && !strMain.equals(".")) {
                        payMain = Double.parseDouble(strMain);
                    }
                    double payFine = 0;
                    if (!strFine.equals("") && !strFine.equals(".")) {
                        payFine = Double.parseDouble(strFine);
                    }
                    // The two sums together must reach at least 1, e.g. 0.5 plus 0.4 gives 0.9 and
                    // is rejected.
                    if (payMain + payFine < 1) {
                        callback.wrongPaySum(getString(R.string.payment_wrong_sum));
                    } else {
                        callback.onPay(payMain, payFine);
                    }
                }
            }
        });

        // A null listener means this button just dismisses the dialog without calling the host.
        builder.setNegativeButton(getString(R.string.payment_dialog_negative), null);

        builder.setView(root);

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PaymentDialInterface) {
            callback = (PaymentDialInterface) context;
        }
    }
}
