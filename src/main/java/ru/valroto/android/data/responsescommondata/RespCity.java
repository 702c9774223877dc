/*
 * Holds one city as a code and name pair, both read as Strings by Gson.
 */
package ru.valroto.android.data.responsescommondata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RespCity {
    @SerializedName("code")
    @Expose
    public String code;
    @SerializedName("name")
    @Expose
    public String name;
}
