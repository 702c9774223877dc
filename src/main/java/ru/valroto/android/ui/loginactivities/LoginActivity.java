/*
 * Login screen that checks both fields are filled, then sends the credentials in two parallel
 * requests, one for a session login and one for an API token. Each successful reply stores its
 * part through SharedPreferencesHelper and raises loginStatus; when both have arrived, the main
 * screen opens and this activity finishes. Any error reply or network failure hides the progress
 * dialog and writes the code and message, or a connection error, in red under the form. The
 * registration and password reset buttons open their own screens.
 */
package ru.valroto.android.ui.loginactivities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

import ru.valroto.android.R;
import ru.valroto.android.data.requestscommondata.ReqLogin;
import ru.valroto.android.data.responsescommondata.RespAuthToken;
import ru.valroto.android.data.responsescommondata.RespLogin;
import ru.valroto.android.ui.mainactivities.MainActivity;
import ru.valroto.android.util.SharedPreferencesHelper;

public final class LoginActivity extends BaseLoginActivity {

    /**
     * Request code passed with the INTERNET permission request in onCreate.
     */
    public static final int PERMISSION_REQ_CODE = 123;

    //View
    @BindView(R.id.login_container)
    View contentView;
    @BindView(R.id.login_progress)
    View progressView;
    @BindView(R.id.login_result)
    TextView tvResult;

    @BindView(R.id.to_registration)
    Button btnToRegistration;
    @BindView(R.id.to_restore_pass)
    Button btnToRestore;

    @BindView(R.id.login)
    EditText etLogin;
    @BindView(R.id.password)
    EditText etPass;

    @BindView(R.id.login_button)
    Button btnLogin;

    //data object
    private SharedPreferencesHelper preferencesHelper;

    //local variables
    private int loginStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The request does not block, so the rest of onCreate runs straight on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, PERMISSION_REQ_CODE);
        }

        // Binding must follow setContentView so the ids can be found.
        ButterKnife.bind(this);

        preferencesHelper = new SharedPreferencesHelper(this);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the button and the keyboard action go through checkFields first, so no
                // request is sent with an empty field.
                if (checkFields()) {
                    attemptLogin();
                }
            }
        });

        btnToRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(intent);
            }
        });

        btnToRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ResetActivity.class);
                startActivity(intent);
            }
        });

        etPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the custom login action as well as the done, search and plain Enter
                // actions; returning true consumes the event so the keyboard does not also act on
                // it.
                if (actionId == R.id.action_login || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkFields()) {
                        attemptLogin();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void showProgress(boolean state) {
        // Swaps the form for the progress view, so the two are never visible together.
        contentView.setVisibility(state ? View.GONE : View.VISIBLE);
        progressView.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean checkFields() {
        etLogin.setError(null);
        etPass.setError(null);

        String login = etLogin.getText().toString();
        String pass = etPass.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Only one field is flagged at a time: an empty login is reported first, and the password
        // is checked only when the login is filled.
        if (TextUtils.isEmpty(login)) {
            etLogin.setError("Поле должно быть заполнено");
            focusView = etLogin;
            cancel = true;
        } else if (TextUtils.isEmpty(pass)) {
            etPass.setError("Поле должно быть заполнено");
            focusView = etPass;
            cancel = true;
        }

        //cursor while error is on focusView
        if (cancel) {
            // Focus moves to the flagged field so its error message shows.
            focusView.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    public void attemptLogin() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of whichever view has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        showProgressDialog(true, getString(R.string.progress_dialog_title_default), getString(R.string.progress_dialog_message_login));
        // Reset before both requests go out, so the count reflects only this attempt.
        loginStatus = 0;

        String username = etLogin.getText().toString();
        String password = etPass.getText().toString();
        ReqLogin reqLogin = new ReqLogin(username, password);
        // Both calls share one request body; they run independently and may complete in either
        // order.
        final LoginApiInterface apiInterface = LoginApiInterface.retrofit.create(LoginApiInterface.class);

        Call<RespLogin> call = apiInterface.postLogin(reqLogin);
        call.enqueue(new retrofit2.Callback<RespLogin>() {
            @Override
            public void onResponse(Call<RespLogin> call, Response<RespLogin> response) {
                // Only 200 counts as success; any other status, e.g. 400 with message "Bad
                // Request", is shown as "400 (Bad Request)".
                if (response.code() == 200) {
                    onLogin(response);
                } else {
                    showProgressDialog(false);
                    showError(response.code() + " (" + response.message() + ")");
                    tvResult.setText(response.code() + " (" + response.message() + ")");
                    tvResult.setTextColor(Color.RED);
                }
            }

            @Override
            public void onFailure(Call<RespLogin> call, Throwable t) {
                showProgressDialog(false);
                showError(getResources().getString(R.string.responses_connection_error));
                tvResult.setText(getResources().getString(R.string.responses_connection_error));
                tvResult.setTextColor(Color.RED);
            }
        });

        // Either success path calls onLoginFinished, which waits until both have counted.
        Call<RespAuthToken> tokenCall = apiInterface.postTokenAuth(reqLogin);
        tokenCall.enqueue(new retrofit2.Callback<RespAuthToken>() {
            @Override
            public void onResponse(Call<RespAuthToken> call, Response<RespAuthToken> response) {
                if (response.code() == 200) {
                    onAuthToken(response);
                } else {
                    showProgressDialog(false);
                    showError(response.code() + " (" + response.message() + ")");
                    tvResult.setText(response.code() + " (" + response.message() + ")");
                    tvResult.setTextColor(Color.RED);
                }
            }

            @Override
            public void onFailure(Call<RespAuthToken> call, Throwable t) {
                showProgressDialog(false);
                showError(getResources().getString(R.string.responses_connection_error));
                tvResult.setText(getResources().getString(R.string.responses_connection_error));
                tvResult.setTextColor(Color.RED);
            }
        });

    }

    public void onLogin(Response<RespLogin> response) {
        Headers headers = response.headers();
        // Collects every Set-Cookie header, one per line, as "name:value" text for the index
        // searches below.
        String cookieHeaders = "";
        for (int i = 0; i < headers.size(); i++) {
            // Header names are case-insensitive: "Set-Cookie" and "set-cookie" are the same header.
            if (headers.name(i).equalsIgnoreCase("set-cookie")) {
                cookieHeaders += headers.name(i) + ":" + headers.value(i) + "\n";
            }
        }
        // The value runs from the first = after the name to the next semicolon, e.g.
        // "Set-Cookie:csrftoken=abc; Path=/" yields "abc".
        int startIndex = cookieHeaders.indexOf("csrftoken");
        startIndex = cookieHeaders.indexOf("=", startIndex) + 1;
        int endIndex = cookieHeaders.indexOf(";", startIndex);
        // A cookie that the answer lacks is stored empty.
        String csrftoken = cookieHeaders.contains("csrftoken") && endIndex >= 0 ? cookieHeaders.substring(startIndex, endIndex) : "";

        startIndex = cookieHeaders.indexOf("sessionid");
        startIndex = cookieHeaders.indexOf("=", startIndex) + 1;
        endIndex = cookieHeaders.indexOf(";", startIndex);
        // As above, a missing sessionid or a value without a following semicolon leaves it empty.
        String sessionId = cookieHeaders.contains("sessionid") && endIndex >= 0 ? cookieHeaders.substring(startIndex, endIndex) : "";

        // Builds a cookie string of three fixed settings plus the two parsed values, each ending
        // in "; ", e.g. "showLegend=true; showFirstDiffs=false; enableChandeDiff=false;
        // csrftoken=abc; sessionid=xyz; ".
        ArrayList<String> cookieSettings = new ArrayList<>();
        cookieSettings.add("showLegend=true; ");
        cookieSettings.add("showFirstDiffs=false; ");
        cookieSettings.add("enableChandeDiff=false; ");
        cookieSettings.add("csrftoken=" + csrftoken + "; ");
        cookieSettings.add("sessionid=" + sessionId + "; ");
        String cookie = "";
        for (int i = 0; i < cookieSettings.size(); i++) {
            cookie = cookie.concat(cookieSettings.get(i));
        }

        // The bare csrftoken is stored next to the full cookie string.
        preferencesHelper.setLoginState(cookie, csrftoken, "true");
        // The credentials are read from the fields when the reply arrives, not when the request
        // was sent.
        preferencesHelper.setLogin(etLogin.getText().toString(), etPass.getText().toString());

        // Both success handlers increment the same counter, so it does not matter which one
        // finishes first.
        loginStatus = loginStatus + 1;
        onLoginFinished();
    }

    public void onAuthToken(Response<RespAuthToken> response) {
        // The token is taken from the parsed JSON body of the 200 reply.
        String token = response.body().authToken;

        preferencesHelper.setAuthToken(token);

        loginStatus = loginStatus + 1;
        onLoginFinished();
    }

    public void onLoginFinished() {
        // Runs after each success but acts only once both have counted; after a failure in either
        // request the count stays below 2 and the user stays on this screen.
        if (loginStatus == 2) {
            // Stores ACTIVITY_MAIN as the current activity in preferences before switching.
            preferencesHelper.setActivity(SharedPreferencesHelper.ACTIVITY_MAIN);
            showProgressDialog(false);

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Finishing removes the login screen from the back stack.
            finish();
        }
    }

}
