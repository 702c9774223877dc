/*
 * Holds the token string that Gson reads from the token key. AuthService stores this string in
 * preferences.
 */
package ru.valroto.android.data.responsescommondata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RespAuthToken {
    @SerializedName("token")
    @Expose
    public String authToken;
}
