/*
 * Request body for counter diffs that Gson turns into value_diff and value_zero. Each
 * single-argument constructor leaves the other field null, and by default Gson leaves null fields
 * out, so ReqDiffs(true) serializes as {"value_zero":true}.
 */
package ru.valroto.android.data.counters;

import com.google.gson.annotations.SerializedName;

public class ReqDiffs {

    @SerializedName("value_diff")
    public Float valueDiff;
    @SerializedName("value_zero")
    public Boolean valueZero;

    public ReqDiffs(Boolean valueZero, Float valueDiff) {
        this.valueZero = valueZero;
        this.valueDiff = valueDiff;
    }

    public ReqDiffs(Boolean valueZero) {
        this.valueZero = valueZero;
    }

    public ReqDiffs(Float valueDiff) {
        this.valueDiff = valueDiff;
    }
}
