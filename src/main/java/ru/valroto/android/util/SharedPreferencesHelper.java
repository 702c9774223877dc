/*
 * Reads and writes the app's settings in one private SharedPreferences file named by
 * APP_PREFERENCES: session cookie and CSRF value, saved login, auth token, per-account city,
 * default account, current screen code, selected tab and a service flag. Each setter and getter
 * looks the file up again through the Activity or Service given at construction, so an instance
 * works from either. Setters write with apply(), which updates the in-memory values at once and
 * writes to disk in the background.
 */
package ru.valroto.android.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private ContextWrapper callingContext;
    /**
     * Holds only the result of the latest lookup; every method reassigns it before use, so nothing
     * depends on its earlier value.
     */
    private SharedPreferences preferences;

    public static final String APP_PREFERENCES = "appsettings";
    public static final String SETTINGS_LOGINED = "saved_login_state";
    public static final String SETTINGS_USERNAME = "saved_username";
    public static final String SETTINGS_PASS = "saved_password";
    public static final String SETTINGS_XCSRF = "saved_xcsrf";
    public static final String SETTINGS_COOKIE = "saved_cookie";
    public static final String SETTINGS_CITY= "saved_city";
    public static final String SETTINGS_AUTH_TOKEN= "saved_auth_token";
    public static final String SETTINGS_SELECTED_TAB= "saved_selected_tab";
    public static final String SETTINGS_DEF_ACC= "default_account";
    public static final String SETTINGS_ACTIVITY= "current_activity";
    public static final String SETTINGS_SERVICE_AUTH_ENABLED= "service_auth_enabled";

    /**
     * Codes stored by setActivity and returned by getActivity; the two negative values, LOGOUT and
     * CLOSE_APP, sit outside the range 0 to 5 that the other codes use.
     */
    public static final int ACTIVITY_MAIN = 0;
    public static final int ACTIVITY_COUNTERS = 1;
    public static final int ACTIVITY_CALCS = 2;
    public static final int ACTIVITY_PAYS = 3;
    public static final int ACTIVITY_PAYMENT = 4;
    public static final int ACTIVITY_FEEDBACK = 5;
    public static final int ACTIVITY_LOGOUT = -1;
    public static final int ACTIVITY_CLOSE_APP = -2;


    public SharedPreferencesHelper(Activity callingActivity) {
        callingContext = callingActivity;
    }

    public SharedPreferencesHelper(Service callingService){
        callingContext = callingService;
    }

    /**
     * The state is kept as a String, not a boolean; getLoginState returns the text "false" when
     * nothing has been stored.
     */
    public void setLoginState(String cookie, String xcsrf, String state){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString(SETTINGS_COOKIE, cookie);
        preferencesEditor.putString(SETTINGS_XCSRF, xcsrf);
        preferencesEditor.putString(SETTINGS_LOGINED, state);
        preferencesEditor.apply();
    }

    public void setLogin(String username, String password){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString(SETTINGS_USERNAME, username);
        preferencesEditor.putString(SETTINGS_PASS, password);
        preferencesEditor.apply();
    }

    public void setDefaultAccount(String accID){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString(SETTINGS_DEF_ACC, accID);
        preferencesEditor.apply();
    }

    public void setCity(String city, String acc){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        // The key is the city prefix plus the account id, so each account keeps its own city; for
        // acc "12" the key is "saved_city12", and a null acc gives "saved_citynull" through string
        // concatenation.
        preferencesEditor.putString(SETTINGS_CITY + acc, city);
        preferencesEditor.apply();
    }
    public void setActivity(int activity){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt(SETTINGS_ACTIVITY, activity);
        preferencesEditor.apply();
    }
    public void setAuthToken(String authToken){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString(SETTINGS_AUTH_TOKEN, authToken);
        preferencesEditor.apply();
    }
    public void setServiceAuthState(int state){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt(SETTINGS_SERVICE_AUTH_ENABLED, state);
        preferencesEditor.apply();
    }
    public void setSelectedTab(int id){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt(SETTINGS_SELECTED_TAB, id);
        preferencesEditor.apply();
    }

    public String getCookie(){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(SETTINGS_COOKIE, "");
    }

    public String getXcsrf(){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(SETTINGS_XCSRF, "");
    }

    public String getLoginState(){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(SETTINGS_LOGINED, "false");
    }

    public String getLogin(){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Joins username and password with a newline into one String, so a caller splits on "\n"
        // to get both back; when nothing is saved the result is "none\nnone".
        return preferences.getString(SETTINGS_USERNAME, "none") + "\n" + preferences.getString(SETTINGS_PASS, "none");
    }

    public String getDefaultAccount(){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Unlike the other String getters, this one returns null rather than a placeholder when no
        // default account was saved.
        return preferences.getString(SETTINGS_DEF_ACC, null);
    }

    public String getCity(String acc){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(SETTINGS_CITY + acc, "");
    }
    public int getActivity(){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Falls back to ACTIVITY_MAIN, which is 0, when no screen code has been stored.
        return preferences.getInt(SETTINGS_ACTIVITY, ACTIVITY_MAIN);
    }
    public String getAuthToken(){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Adds the "JWT " prefix on read, so setAuthToken should be given the bare token; passing
        // an already prefixed token would give "JWT JWT ..." here.
        return "JWT " + preferences.getString(SETTINGS_AUTH_TOKEN, "");
    }
    public int getServiceAuthState(){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Returns 0 when the flag was never set; the flag is stored as an int, not a boolean.
        return preferences.getInt(SETTINGS_SERVICE_AUTH_ENABLED, 0);
    }
    public int getSelectedTab(){
        preferences = callingContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // The tab id defaults to 0 when nothing has been stored.
        return preferences.getInt(SETTINGS_SELECTED_TAB, 0);
    }
}
