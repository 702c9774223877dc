/*
 * Declares Retrofit calls for account endpoints under /api/accounts/{city}/{account}/, together
 * with one shared Retrofit instance that uses Gson to convert request and response bodies. Every
 * method takes the city and account as path segments and sends the Authorization and mobile_app
 * headers given by the caller. Each method returns a Call that has not been executed yet.
 */
package ru.valroto.android.ui.infoactivities;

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

import ru.valroto.android.data.calcs.RespCalcs;
import ru.valroto.android.data.counters.ReqDiffs;
import ru.valroto.android.data.counters.RespDiffs;
import ru.valroto.android.data.pays.PayDetailsService;
import ru.valroto.android.data.pays.RespPays;

public interface InfoApiInterface {
    /**
     * The cabinet.url system property overrides the base URL; the default applies only when that
     * property is unset.
     */
    String BASE_URL = System.getProperty("cabinet.url", "https://api.example");
    /**
     * Interface fields are implicitly static and final, so this single Retrofit instance is built
     * once, when the interface is initialized.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    // Обращение к api платежи
    @GET("/api/accounts/{city}/{account}/pays/")
    Call<RespPays> getPays(@Path("city") String city, @Path("account") String account,
                                @Header("Authorization") String authHeader, @Query("page")String page,
                                @Header("mobile_app") String mobileAppHeader);

    /**
     * Like the other paths, this one begins with a slash, so Retrofit resolves it from the host
     * root and drops any path part of BASE_URL.
     */
    @GET("/api/accounts/{city}/{account}/pays/{pay_id}/data/")
    Call<ArrayList<PayDetailsService>> getPayData(@Path("city") String city, @Path("account") String account,
                                @Path("pay_id") String pay_id, @Header("Authorization") String authHeader,
                                @Header("mobile_app") String mobileAppHeader);

    // Обращение к api начисления
    @GET("/api/accounts/{city}/{account}/calc/{year}/{month}/")
    Call<RespCalcs> getCalcs(@Path("city") String city, @Path("account") String account,
                                @Path("year") String year, @Path("month") String month,
                                @Header("Authorization") String authHeader, @Query("pc") String pc,
                                @Header("mobile_app") String mobileAppHeader);

    // Обращение к api показания счетчиков
    @POST("/api/accounts/{city}/{account}/counters/{counter_id}/diffs/")
    Call<ArrayList<RespDiffs>> postCountersDiffs(@Path("city") String city, @Path("account") String account,
                                @Path("counter_id") String counter_id, @Header("Authorization") String authHeader,
                                @Header("mobile_app") String mobileAppHeader, @Body ReqDiffs reqDiffs);
}
