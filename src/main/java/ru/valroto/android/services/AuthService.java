/*
 * Keeps the stored auth token fresh from a background service. On the IntentService worker thread
 * it loops while the activity value in SharedPreferencesHelper is zero or more. Each pass waits
 * about four minutes, reads the saved login, posts it for a new token and stores the token on an
 * HTTP 200 reply. It also records its lifecycle in preferences as service auth state 0 on create,
 * 1 while handling and -1 on destroy.
 */
package ru.valroto.android.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.valroto.android.data.requestscommondata.ReqLogin;
import ru.valroto.android.data.responsescommondata.RespAuthToken;
import ru.valroto.android.ui.loginactivities.LoginApiInterface;
import ru.valroto.android.util.SharedPreferencesHelper;

public class AuthService extends IntentService {
    /**
     * Created in onCreate, before any intent is handled, because onHandleIntent and the response
     * callback depend on it.
     */
    private SharedPreferencesHelper preferencesHelper;

    public AuthService() {
        // This name labels the worker thread that IntentService starts for onHandleIntent.
        super("MyAuthService");
    }

    @Override
    public void onCreate() {
        preferencesHelper = new SharedPreferencesHelper(this);
        Log.d("Service(758373)", "created");
        preferencesHelper.setServiceAuthState(0);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Service(758373)", "started");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        preferencesHelper.setServiceAuthState(1);
        Log.d("Service(758373)", "started (handled)");
        // Refresh the auth token every four minutes while the app is active
        while (preferencesHelper.getActivity() >= 0) {
            long nextTime = System.currentTimeMillis() + (4 * 60 * 1000);
            // wait must run inside synchronized (this), because Object.wait needs the object's
            // monitor. No code in this class calls notify, so each pass lasts the full interval
            // unless the thread is interrupted.
            synchronized (this) {
                try {
                    wait(nextTime - System.currentTimeMillis());
                } catch (Exception e) {
                    Log.d("Service(758373)", "Exception in waiting");
                    e.printStackTrace();
                }
            }
            if (preferencesHelper != null) {
                if (preferencesHelper.getActivity() >= 0) {
                    // A logout from the main screen stores an empty login and leaves the app
                    // active; the limit -1 keeps its two empty parts, which the server refuses.
                    String[] login = preferencesHelper.getLogin().split("\n", -1);
                    final String username = login[0];
                    final String password = login[1];
                    ReqLogin reqLogin = new ReqLogin(username, password);
                    LoginApiInterface apiInterface = LoginApiInterface.retrofit.create(LoginApiInterface.class);
                    Call<RespAuthToken> call = apiInterface.postTokenAuth(reqLogin);
                    // enqueue sends the request asynchronously, so the loop goes on to its next
                    // wait without blocking on the reply.
                    call.enqueue(new Callback<RespAuthToken>() {
                        @Override
                        public void onResponse(Call<RespAuthToken> call, Response<RespAuthToken> response) {
                            // Only a 200 status stores the new token. Other codes and connection
                            // failures are only logged, and the previous token stays in place.
                            if (response.code() == 200) {
                                authTokenUpdate(response.body().authToken);
                                Log.d("Service(758373)", "worked - true");
                            } else {
                                Log.d("Service(758373)", "worked - false " + response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<RespAuthToken> call, Throwable t) {
                            Log.d("Service(758373)", "worked - false connection");
                        }
                    });
                }
            }
        }
        Log.d("Service(758373)", "stopped (in handle)");
        // Reached once the activity value has dropped below zero at the loop check that follows a
        // wait.
        stopSelf();
    }

    public void authTokenUpdate(String authToken) {
        preferencesHelper.setAuthToken(authToken);
    }

    @Override
    public void onDestroy() {
        // Marks the service as gone, so the stored state no longer reads 0 or 1.
        preferencesHelper.setServiceAuthState(-1);
        Log.d("Service(758373)", "destroyed");
        super.onDestroy();
    }
}
