/*
 * Carries the city, account number and registration code sent when an account is added. Gson
 * writes each field under the key named in its @SerializedName.
 */
package ru.valroto.android.data.requestscommondata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReqAccountAdd {
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("registration_code")
    @Expose
    private String registration_code;

    public ReqAccountAdd(String city, String number, String registration_code) {
        this.city = city;
        this.number = number;
        this.registration_code = registration_code;
    }

    @Override
    public String toString() {
        // Puts the three values on separate lines in city, number, code order, and a null value
        // prints as the text null.
        return this.city + "\n" + this.number + "\n" + this.registration_code;
    }
}
