/*
 * Runs the registration screen: it checks the login, email and two password fields, then posts
 * them to the server and shows the outcome in a result text view. onCreate sets the layout, binds
 * the view fields and wires the button, whose click runs checkFields and, only if that passes,
 * attemptRegistration. The request goes out asynchronously through a Retrofit call, and its
 * callback closes the progress dialog and reports success, the server's rejection or a connection
 * failure. Field checks and the email and password rules come from BaseLoginActivity.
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

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.valroto.android.R;
import ru.valroto.android.data.requestscommondata.ReqRegistration;
import ru.valroto.android.data.responsescommondata.RespRegistration;

public final class RegistrationActivity extends BaseLoginActivity {

    @BindView(R.id.reg_login)
    EditText etLogin;
    @BindView(R.id.reg_email)
    EditText etEmail;
    @BindView(R.id.reg_password)
    EditText etPass;
    @BindView(R.id.reg_password2)
    EditText etPass2;
    @BindView(R.id.reg_button)
    Button btnReg;
    @BindView(R.id.reg_result)
    TextView tvResult;

    /**
     * The form and the spinner share one spot on screen; showProgress makes exactly one of them
     * visible.
     */
    @BindView(R.id.registr_container)
    View contentView;
    @BindView(R.id.registr_progress)
    View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The title is wrapped in a span that covers its whole length so it draws in white; with
        // INCLUSIVE_INCLUSIVE, text later inserted at either edge takes the colour too.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must precede the listener setup, since btnReg is null until bound.
        ButterKnife.bind(this);

        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent while any field fails its check.
                if (checkFields()) {
                    attemptRegistration();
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
        // Old errors are cleared first so only the fault found on this pass is flagged.
        etLogin.setError(null);
        etEmail.setError(null);
        etPass.setError(null);
        etPass2.setError(null);

        String login = etLogin.getText().toString();
        String email = etEmail.getText().toString();
        String pass = etPass.getText().toString();
        String pass2 = etPass2.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Checks run in a fixed order and stop at the first failure, so only one field gets an
        // error and focus; with an empty login and a bad email, only the login is flagged.
        if (TextUtils.isEmpty(login)) {
            etLogin.setError("Поле должно быть заполнено");
            focusView = etLogin;
            cancel = true;
        } else if (TextUtils.isEmpty(email)) {
            etEmail.setError("Поле должно быть заполнено");
            focusView = etEmail;
            cancel = true;
        } else if (!isEmailValid(email)) {
            etEmail.setError("Неправильно введен Email");
            focusView = etEmail;
            cancel = true;
        } else if (TextUtils.isEmpty(pass)) {
            etPass.setError("Поле должно быть заполнено");
            focusView = etPass;
            cancel = true;
        } else if (!isPassValid(pass)) {
            etPass.setError("Пароль должен состоять из не менее 6 символов");
            focusView = etPass;
            cancel = true;
        } else if (!pass.equals(pass2)) {
            etPass2.setError("Пароли должны совпадать");
            focusView = etPass2;
            cancel = true;
        }

        // Every failing branch sets focusView along with cancel, so it is non-null here.
        if (cancel) {
            focusView.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    public void attemptRegistration() {

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hiding the keyboard leaves the result text and progress dialog visible.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        showProgressDialog(true, getString(R.string.progress_dialog_title_default), getString(R.string.progress_dialog_message_default));

        String login = etLogin.getText().toString();
        String email = etEmail.getText().toString();
        String pass = etPass.getText().toString();
        String pass2 = etPass2.getText().toString();

        // The constructor takes email, password, repeated password and then login, an order that
        // differs from the field order above.
        ReqRegistration reqRegistration = new ReqRegistration(email, pass, pass2, login);

        // A service proxy is built on each attempt from the shared Retrofit instance.
        LoginApiInterface apiInterface = LoginApiInterface.retrofit.create(LoginApiInterface.class);
        Call<RespRegistration> call = apiInterface.postRegistration(reqRegistration);

        // The call runs off the UI thread; Retrofit on Android delivers these callbacks on the
        // main thread, so they may touch views.
        call.enqueue(new Callback<RespRegistration>() {
            @Override
            public void onResponse(Call<RespRegistration> call, Response<RespRegistration> response) {
                // The dialog is closed first on every response, success or not.
                showProgressDialog(false);
                switch (response.code()) {
                    case 200:
                        tvResult.setText("Новый пользователь успешно зарегистрирован");
                        tvResult.setTextColor(Color.GREEN);

                        // Clearing the fields means a second tap fails the empty-login check
                        // instead of resending the same data.
                        etLogin.setText(null);
                        etEmail.setText(null);
                        etPass.setText(null);
                        etPass2.setText(null);
                        break;
                    case 400:
                        // A 400 shows the error body, the server's explanation, above the code and
                        // message, when it can be read. Other codes show only the code and message.
                        try {
                            tvResult.setText(response.errorBody().string() + "\n" + response.code() + " (" + response.message() + ")");
                        } catch (IOException e) {
                            tvResult.setText(response.code() + " (" + response.message() + ")");
                        }
                        tvResult.setTextColor(Color.RED);
                        break;
                    default:
                        // For example, a 500 with message "Internal Server Error" shows "500
                        // (Internal Server Error)".
                        tvResult.setText(response.code() + " (" + response.message() + ")");
                        tvResult.setTextColor(Color.RED);
                        break;
                }
            }

            @Override
            public void onFailure(Call<RespRegistration> call, Throwable t) {
                showProgressDialog(false);
                showError(getResources().getString(R.string.responses_connection_error));
                tvResult.setText(getResources().getString(R.string.responses_connection_error));
                tvResult.setTextColor(Color.RED);
            }
        });
    }
}
