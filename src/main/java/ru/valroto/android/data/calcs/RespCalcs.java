/*
 * Gson root of a charges response, holding the suppliers with their services and the account-wide
 * overall totals.
 */
package ru.valroto.android.data.calcs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RespCalcs {
    @SerializedName("suppliers")
    @Expose
    public List<CalcsSupplier> suppliers = new ArrayList<CalcsSupplier>();
    @SerializedName("overall")
    @Expose
    public CalcsOverall overall;
}
