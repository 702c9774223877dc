/*
 * Carries a password change as a request body: the constructor sets three private fields, and each
 * is written under its JSON key, with the new password given twice.
 */
package ru.valroto.android.data.requestscommondata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReqChangePass {
    @SerializedName("new_password1")
    @Expose
    private String newPassword1;
    @SerializedName("new_password2")
    @Expose
    private String newPassword2;
    @SerializedName("old_password")
    @Expose
    private String oldPassword;

    /**
     * No setters or getters exist, so this constructor is the only way to give values; Gson reads
     * and writes private fields directly.
     */
    public ReqChangePass(String newPassword1, String newPassword2, String oldPassword) {
        this.newPassword1 = newPassword1;
        this.newPassword2 = newPassword2;
        this.oldPassword = oldPassword;
    }
}
