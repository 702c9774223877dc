/*
 * Describes one dated entry of an account. Gson reads it from JSON, and it passes between Android
 * components as a Parcelable. A Parcel is read back in sequence, so writeToParcel and the private
 * Parcel constructor must handle the five fields in the same order. CREATOR is the static hook
 * Android uses to rebuild instances and arrays from a Parcel.
 */
package ru.valroto.android.data.responsescommondata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccDate implements Parcelable {
    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("date_value_str")
    @Expose
    public String dateValueStr;

    @SerializedName("date_value")
    @Expose
    public String dateValue;

    @SerializedName("month")
    @Expose
    public Integer month;

    @SerializedName("year")
    @Expose
    public Integer year;

    public AccDate(String id, String dateValueStr, String dateValue, Integer month, Integer year) {
        this.id = id;
        this.dateValueStr = dateValueStr;
        this.dateValue = dateValue;
        this.month = month;
        this.year = year;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Month and year go through
     * readValue, so a null Integer comes back as null.
     */
    private AccDate(Parcel in) {
        this.id = in.readString();
        this.dateValueStr = in.readString();
        this.dateValue = in.readString();
        this.month = (Integer) in.readValue(Integer.class.getClassLoader());
        this.year = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.dateValueStr);
        dest.writeString(this.dateValue);
        // writeValue is used for month and year instead of writeInt, because unboxing a null
        // Integer for writeInt would throw a NullPointerException.
        dest.writeValue(this.month);
        dest.writeValue(this.year);
    }

    public static final Parcelable.Creator<AccDate> CREATOR = new Parcelable.Creator<AccDate>() {

        @Override
        public AccDate createFromParcel(Parcel source) {
            return new AccDate(source);
        }

        @Override
        public AccDate[] newArray(int size) {
            return new AccDate[size];
        }
    };
}
