/*
 * Declares the server's account endpoints and one shared Retrofit instance, which is built once
 * because interface fields are static. Callers create a service from it and enqueue the calls.
 */
package ru.valroto.android.ui.loginactivities;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

import ru.valroto.android.data.requestscommondata.ReqLogin;
import ru.valroto.android.data.requestscommondata.ReqRegistration;
import ru.valroto.android.data.requestscommondata.ReqReset;
import ru.valroto.android.data.responsescommondata.RespAuthToken;
import ru.valroto.android.data.responsescommondata.RespLogin;
import ru.valroto.android.data.responsescommondata.RespRegistration;
import ru.valroto.android.util.OkHttpHelper;

public interface LoginApiInterface {

    /**
     * The base address can be overridden with the cabinet.url system property.
     */
    String BASE_URL = System.getProperty("cabinet.url", "https://cabinet.example");

    OkHttpHelper okHttpHelper = new OkHttpHelper();
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(LoginApiInterface.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(new OkHttpClient())
            .build();

    /**
     * The paths start with a slash, so they resolve from the host root regardless of any path in
     * BASE_URL.
     */
    @POST("/api/auth/login/")
    Call<RespLogin> postLogin(@Body ReqLogin login);

    @POST("/api-token-auth/")
    Call<RespAuthToken> postTokenAuth(@Body ReqLogin login);

    @POST("/api/auth/registration/")
    Call<RespRegistration> postRegistration(@Body ReqRegistration registration);

    /**
     * Void means the reply body is not parsed.
     */
    @POST("/api/auth/password/reset/")
    Call<Void> postReset(@Body ReqReset reset);

}
