/*
 * Declares the HTTP endpoints of the backend as a Retrofit interface, together with one shared
 * Retrofit instance that DataManager uses to build its client. Each endpoint takes the access key
 * in the Authorization header and the mobile_app header, which DataManager always sets to "true".
 * Responses and request bodies are mapped to the counters and payment classes by Gson.
 */
package ru.valroto.android.data;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.valroto.android.data.counters.ReqDiffs;
import ru.valroto.android.data.counters.RespCounter;
import ru.valroto.android.data.counters.RespDiffs;
import ru.valroto.android.data.payment.ReqPayment;
import ru.valroto.android.data.payment.RespPayment;
import ru.valroto.android.data.payment.RespPaymentPay;

interface DataManagerApiInterface {
    /**
     * The server address comes from the cabinet.url system property and falls back to the default
     * when the property is not set.
     */
    String BASE_URL = System.getProperty("cabinet.url", "https://api.utility.example");
    /**
     * Interface fields are implicitly static and final, so this single instance is built once when
     * the interface is first initialised.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * The paths start with "/", so Retrofit resolves them from the host root, and any path in the
     * base URL is dropped.
     */
    @GET("/api/onlinepayment/data/")
    Call<RespPayment> getPaymentData(@Header("Authorization") String key, @Query("city_code") String cityCode, @Query("account_number") String accountNumber, @Header("mobile_app") String mode);

    @POST("/api/onlinepayment/payment/")
    Call<RespPaymentPay> postPay(@Header("Authorization") String key, @Query("city_code") String cityCode, @Query("account_number") String accountNumber, @Body ReqPayment data, @Header("mobile_app") String mode);

    /**
     * The city and account are path segments here, while the payment endpoints send the same
     * values as query parameters.
     */
    @GET("/api/accounts/{city}/{account}/counters/")
    Call<ArrayList<RespCounter>> getCounters(@Path("city") String city, @Path("account") String account, @Header("Authorization") String key, @Header("mobile_app") String mode);

    @POST("/api/accounts/{city}/{account}/counters/{counter_id}/diffs/")
    Call<ArrayList<RespDiffs>> postCountersDiffs(@Path("city") String city, @Path("account") String account, @Path("counter_id") String counterId, @Header("Authorization") String key, @Body ReqDiffs params, @Header("mobile_app") String mode);

}
