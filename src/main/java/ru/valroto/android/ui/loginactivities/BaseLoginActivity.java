/*
 * Shared base for login screens: simple email and password checks, and a progress dialog that
 * later calls can hide.
 */
package ru.valroto.android.ui.loginactivities;

import android.app.ProgressDialog;

import ru.valroto.android.ui.BaseActivity;

public abstract class BaseLoginActivity extends BaseActivity {

    protected ProgressDialog progressDialog;

    public abstract boolean checkFields();

    public boolean isEmailValid(String email) {
        // Checks first occurrences only: "a@.b" fails because the first dot follows the @
        // directly, and "a@b." fails for ending in a dot.
        return email.contains("@") && email.contains(".")
                && email.indexOf("@") != email.indexOf(".") - 1
                && email.indexOf(".") != email.length() - 1;
    }

    public boolean isPassValid(String pass) {
        return pass.length() >= 6;
    }

    public void showProgressDialog(boolean show, String title, String message) {
        if (show) {
            progressDialog = ProgressDialog.show(this, title, message);
        } else {
            // Hiding before any show does nothing.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }
    }

    public void showProgressDialog(boolean show) {
        showProgressDialog(show, "", "");
    }

}
