/*
 * Holds one per-service line of a payment as Gson parses it: a supplier, a service and three sums,
 * all kept as Strings.
 */
package ru.valroto.android.data.pays;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayDetailsService {
    @SerializedName("supplier")
    @Expose
    public String supplier;

    @SerializedName("service")
    @Expose
    public String service;

    @SerializedName("sum_overall")
    @Expose
    public String sumOverall;

    @SerializedName("sum_fine")
    @Expose
    public String sumFine;

    /**
     * The JSON key here is sum_srv, which differs from the sum_serv key that Pay reads.
     */
    @SerializedName("sum_srv")
    @Expose
    public String sumSrv;
}
