/*
 * Carries a registration as a request body: e-mail, user name and a password given twice, each
 * written under its own JSON key.
 */
package ru.valroto.android.data.requestscommondata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReqRegistration {
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password1")
    @Expose
    private String password1;
    @SerializedName("password2")
    @Expose
    private String password2;
    @SerializedName("username")
    @Expose
    private String username;

    /**
     * The constructor is the only way to set these fields, and the argument order differs from the
     * JSON layout, so callers must pass e-mail first and user name last.
     */
    public ReqRegistration(String email, String password1, String password2, String username) {
        this.email = email;
        this.password1 = password1;
        this.password2 = password2;
        this.username = username;
    }
}
