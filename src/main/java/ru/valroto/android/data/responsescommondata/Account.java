/*
 * Holds one account as Gson parses it, including its list of AccDate entries and the flags for
 * whether it can be changed or deleted.
 */
package ru.valroto.android.data.responsescommondata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Account {
    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("desc")
    @Expose
    public String desc;

    @SerializedName("owner")
    @Expose
    public String owner;

    @SerializedName("number")
    @Expose
    public Integer number;

    @SerializedName("city")
    @Expose
    public String city;

    @SerializedName("datas")
    @Expose
    public List<AccDate> datas = new ArrayList<>();

    @SerializedName("can_change")
    @Expose
    public Boolean canChange;

    @SerializedName("can_delete")
    @Expose
    public Boolean canDelete;


    public boolean isDefault = false;
}
