/*
 * Base screen that leaves progress display to subclasses and shows any error text as a long toast.
 */
package ru.valroto.android.ui;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

abstract public class BaseActivity extends AppCompatActivity {

    public abstract void showProgress(boolean show);

    public void showError(String error) {
        Toast.makeText(BaseActivity.this, error,
                Toast.LENGTH_LONG).show();
    }
}
