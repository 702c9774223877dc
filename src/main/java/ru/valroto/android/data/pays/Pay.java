/*
 * Holds one payment record as Gson parses it from JSON. Each field is bound to its JSON key by
 * @SerializedName, and every value, the sums included, is kept as a String.
 */
package ru.valroto.android.data.pays;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pay {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("date_value")
    @Expose
    public String dateValue;
    @SerializedName("bill_number")
    @Expose
    public String billNumber;
    @SerializedName("sum_overall")
    @Expose
    public String sumOverall;
    @SerializedName("sum_fine")
    @Expose
    public String sumFine;
    @SerializedName("sum_serv")
    @Expose
    public String sumServ;
    @SerializedName("operator")
    @Expose
    public String operator;
}
