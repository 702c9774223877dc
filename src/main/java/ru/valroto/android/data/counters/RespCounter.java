/*
 * Models one counter from a JSON response, and Gson maps each snake_case key onto its field
 * through SerializedName. Readings and limits are boxed Floats, so a key that is missing stays
 * null and must be checked before it is unboxed. The trailing fields carry no annotations.
 */
package ru.valroto.android.data.counters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RespCounter {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("num")
    @Expose
    public String num;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("services")
    @Expose
    public String services;
    @SerializedName("date_next_verification")
    @Expose
    public String dateNextVerification;
    @SerializedName("date_plomba")
    @Expose
    public String datePlomba;
    @SerializedName("value_editable")
    @Expose
    public String valueEditable;
    @SerializedName("value_norm")
    @Expose
    public String valueNorm;
    @SerializedName("value_measury")
    @Expose
    public String valueMeasury;
    @SerializedName("value_1st")
    @Expose
    public Float value1st;
    @SerializedName("value_diff")
    @Expose
    public Float valueDiff;
    @SerializedName("value_curr")
    @Expose
    public Float valueCurr;
    @SerializedName("value_diff_limit_max")
    @Expose
    public Float valueDiffLimitMax;
    @SerializedName("value_diff_limit_min")
    @Expose
    public Float valueDiffLimitMin;
    @SerializedName("value_curr_limit_max")
    @Expose
    public Float valueCurrLimitMax;
    @SerializedName("value_curr_limit_min")
    @Expose
    public Float valueCurrLimitMin;
    @SerializedName("value_diff_limit")
    @Expose
    public Float valueDiffLimit;

    /**
     * These fields have no SerializedName, so Gson matches them by their own field names, or skips
     * them when it is set to require Expose. When nothing fills them, the booleans stay false and
     * the Floats stay null.
     */
    public boolean isChanged;

    public Float valueLastNow;
    public Float valueDiffNow;
    public boolean isNullNow;
    public Float valueDiffNew;
    public Float valueLastNew;
}
