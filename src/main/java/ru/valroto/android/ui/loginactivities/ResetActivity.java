/*
 * Runs the password reset screen: it checks one email field, then posts it to the server and shows
 * the result below the form. onCreate sets the layout, binds the views and wires the button, whose
 * click runs attemptReset only after checkFields passes. The asynchronous Retrofit call returns no
 * body, so only the status code and message decide what the result text shows.
 */
package ru.valroto.android.ui.loginactivities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.valroto.android.R;
import ru.valroto.android.data.requestscommondata.ReqReset;

public final class ResetActivity extends BaseLoginActivity {

    @BindView(R.id.reset_email)
    EditText etEmail;
    @BindView(R.id.reset_button)
    Button btnReset;
    @BindView(R.id.reset_result)
    TextView tvResult;

    /**
     * showProgress toggles these two so that either the form or the spinner is visible, never
     * both.
     */
    @BindView(R.id.reset_container)
    View contentView;
    @BindView(R.id.reset_progress)
    View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The whole title is re-coloured white by a span covering every character.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        // Must run after setContentView so the ids resolve, and before btnReset is used.
        ButterKnife.bind(this);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkFields()) {
                    attemptReset();
                }
            }
        });
    }

    @Override
    public void showProgress(final boolean show) {
        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean checkFields() {
        // Clears any error left from the previous tap before checking again.
        etEmail.setError(null);
        String email = etEmail.getText().toString();

        boolean cancel = false;
        View focusView = null;

         // Empty input is reported before format, so a blank field gets the required-field message
         // rather than the invalid-email one.
         if (TextUtils.isEmpty(email)) {
            etEmail.setError("Поле должно быть заполнено");
            focusView = etEmail;
            cancel = true;
        } else if (!isEmailValid(email)) {
            etEmail.setError("Неправильно введен Email");
            focusView = etEmail;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    public void attemptReset() {

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard so the progress dialog and the result are not hidden.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        showProgressDialog(true, getString(R.string.progress_dialog_title_default), getString(R.string.progress_dialog_message_default));

        String email = etEmail.getText().toString();

        ReqReset reqReset = new ReqReset(email);

        LoginApiInterface apiInterface = LoginApiInterface.retrofit.create(LoginApiInterface.class);
        // Typed as Void because the reset answer is judged by status code alone.
        Call<Void> call = apiInterface.postReset(reqReset);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                showProgressDialog(false);
                switch (response.code()) {
                    // Only 200 counts as success; any other code, including another 2xx, falls to
                    // the red default.
                    case 200:
                        tvResult.setText("Пароль успешно сброшен. На указанную почту придет инструкция по восстановлению пароля");
                        tvResult.setTextColor(Color.GREEN);
                        break;
                    default:
                        // The text is built from the code and reason phrase, for example "404 (Not
                        // Found)".
                        tvResult.setText(response.code() + " (" + response.message() + ")");
                        tvResult.setTextColor(Color.RED);
                        break;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showProgressDialog(false);
                showError(getResources().getString(R.string.responses_connection_error));
                tvResult.setText(getResources().getString(R.string.responses_connection_error));
                tvResult.setTextColor(Color.RED);
            }
        });
    }
}
