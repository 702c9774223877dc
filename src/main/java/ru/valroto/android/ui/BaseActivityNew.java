/*
 * Base for screens that switch among five state codes passed to setState, which subclasses
 * implement. The failure helpers fill a failure panel of the current layout and wire its button,
 * by default to rerun loadRequest. The dialog helpers retitle progressDialog, which subclasses
 * create. Errors also show as a long toast.
 */
package ru.valroto.android.ui;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ru.valroto.android.R;

public abstract class BaseActivityNew extends AppCompatActivity {

    /**
     * State codes for setState; subclasses decide which views each one shows.
     */
    public static final int STATE_SHOW_NOTHING = 0;
    public static final int STATE_SHOW_PROGRESS = 1;
    public static final int STATE_SHOW_CONTENT = 2;
    public static final int STATE_SHOW_FAILURE = 3;
    public static final int STATE_SHOW_PROGRESS_DIALOG = 4;

    /**
     * Set by subclasses; setupDialog leaves it alone while it is null.
     */
    protected ProgressDialog progressDialog;

    public abstract void loadRequest();
    public abstract void setupViews();

    public abstract void setState(int state);

    public void setupFailure() {
        setupFailure(getResources().getString(R.string.fail_title_default),
                getResources().getString(R.string.fail_desc_default),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRequest();
                    }
                });
    }

    public void setupFailure(String title, String desc) {
        setupFailure(title, desc,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRequest();
                    }
                });
    }

    /**
     * The current layout must hold failure_title, failure_desc and failure_btn, since findViewById
     * returns null otherwise and setText would throw.
     */
    public void setupFailure(String title, String desc, View.OnClickListener callback) {
        TextView tvTitle = findViewById(R.id.failure_title);
        TextView tvDesc = findViewById(R.id.failure_desc);
        Button btn = findViewById(R.id.failure_btn);
        tvTitle.setText(title);
        // The support text always follows the given description on a new line.
        String descWithSup = desc + "\n" + getResources().getString(R.string.fail_desc_support);
        tvDesc.setText(descWithSup);
        btn.setText(getResources().getString(R.string.fail_btn_default));
        btn.setOnClickListener(callback);
    }

    public void setupDialog() {
        setupDialog(getResources().getString(R.string.progress_dialog_title_default),
                getResources().getString(R.string.progress_dialog_message_default));
    }

    /**
     * Changes only a dialog already created, so call it after the dialog is shown.
     */
    public void setupDialog(String title, String message) {
        if (progressDialog != null) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
        }
    }

    public void showError(String error) {
        Toast.makeText(BaseActivityNew.this, error,
                Toast.LENGTH_LONG).show();
    }
}
