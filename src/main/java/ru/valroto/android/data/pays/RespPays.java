/*
 * Holds one page of payment results as Gson parses it: the paging counters plus the Pay records
 * for the current page.
 */
package ru.valroto.android.data.pays;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RespPays {
    @SerializedName("count")
    @Expose
    public Integer count;

    @SerializedName("num_pages")
    @Expose
    public Integer numPages;

    @SerializedName("page_numbers")
    @Expose
    public List<Integer> pageNumbers = new ArrayList<>();

    @SerializedName("current_page")
    @Expose
    public Integer currentPage;

    @SerializedName("per_page")
    @Expose
    public Integer perPage;

    /**
     * Starts as an empty list, so a response without this key still leaves a usable list when Gson
     * builds the object through the no-argument constructor.
     */
    @SerializedName("results")
    @Expose
    public List<Pay> results = new ArrayList<>();


}
