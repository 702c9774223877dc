/*
 * Retrofit description of the cabinet backend. Each method maps to one HTTP request and returns a
 * Call that the caller executes. Every method sends a mobile_app header, and all except the token
 * request also send an Authorization header supplied per call. The shared retrofit instance at the
 * bottom is built once from BASE_URL with a Gson converter, and callers create this service from
 * it.
 */
package ru.valroto.android.ui.mainactivities;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

import ru.valroto.android.data.requestscommondata.ReqAccountAdd;
import ru.valroto.android.data.requestscommondata.ReqChangePass;
import ru.valroto.android.data.requestscommondata.ReqEmailConfirm;
import ru.valroto.android.data.requestscommondata.ReqLogin;
import ru.valroto.android.data.requestscommondata.ReqSettings;
import ru.valroto.android.data.responsescommondata.Account;
import ru.valroto.android.data.responsescommondata.RespAuthToken;
import ru.valroto.android.data.responsescommondata.RespChangePass;
import ru.valroto.android.data.responsescommondata.RespCity;
import ru.valroto.android.data.responsescommondata.RespLogin;

public interface MainApiInterface {

    /**
     * Read once, when the interface is initialised: the cabinet.url system property, or the
     * default host if the property is not set.
     */
    public static final String BASE_URL = System.getProperty("cabinet.url", "https://cabinet.provider.example");

    /**
     * The only call without an Authorization header; it exchanges login data for a token.
     */
    @POST("/api-token-auth/")
    Call<RespAuthToken> postTokenAuth(@Body ReqLogin reqLogin, @Header("mobile_app") String mobile_app);

    @POST("/api/auth/password/")
    Call<RespChangePass> postChangePass(@Body ReqChangePass changePass, @Header("Authorization") String auth,
                                        @Header("mobile_app") String mobile_app);

    /**
     * Has no leading slash, so Retrofit resolves it against the base URL's path, whereas the other
     * paths resolve from the host root.
     */
    @GET("logout/")
    Call<Void> getLogout(@Header("Authorization") String auth, @Header("mobile_app") String mobile_app);

    /**
     * Sent as PATCH despite the method name.
     */
    @PATCH("/api/auth/settings/")
    Call<RespLogin> postSettings(@Body ReqSettings reqSettings, @Header("Authorization") String auth,
                                 @Header("mobile_app") String mobile_app);

    @GET("/api/dcts/cities")
    Call<ArrayList<RespCity>> getCities(@Header("Authorization") String auth,
                                        @Header("mobile_app") String mobile_app);

    @POST("/api/accounts/")
    Call<Account> postAccAdd(@Body ReqAccountAdd reqAccountAdd, @Header("Authorization") String auth,
                             @Header("mobile_app") String mobile_app);

    /**
     * city and acc_num are placed into the path as separate URL-encoded segments.
     */
    @DELETE("/api/accounts/{city}/{acc_num}/")
    Call<Void> deleteAccount(@Path("city") String city, @Path("acc_num") String acc_num,
                             @Header("Authorization") String auth, @Header("mobile_app") String mobile_app);

    @POST("/api/auth/emailconfirmationrequest/")
    Call<Void> postEmailConfirm(@Body ReqEmailConfirm reqEmailConfirm, @Header("Authorization") String auth,
                                @Header("mobile_app") String mobile_app);

    /**
     * Interface fields are implicitly static final, so this instance is built with whatever
     * BASE_URL held when the interface was first used.
     */
    public static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
}
