/*
 * Holds the message lists from a password-change response, one for the old_password key and one
 * for new_password2. Both start empty.
 */
package ru.valroto.android.data.responsescommondata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RespChangePass {
    @SerializedName("old_password")
    @Expose
    public List<String> oldPassword = new ArrayList<>();

    @SerializedName("new_password2")
    @Expose
    public List<String> newPassword2 = new ArrayList<>();
}
