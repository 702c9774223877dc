package ru.valroto.android.util;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import ru.valroto.android.data.requestscommondata.ReqLogin;
import ru.valroto.android.data.responsescommondata.RespAuthToken;
import ru.valroto.android.ui.loginactivities.LoginApiInterface;

public class AuthHelper {
    private SharedPreferencesHelper preferencesHelper;
    private boolean authStateFlag;

    public AuthHelper(SharedPreferencesHelper preferencesHelper) {
        this.preferencesHelper = preferencesHelper;
    }

    public boolean authentification(){
        authStateFlag = false;
        String[] tempLoginArr = preferencesHelper.getLogin().split("\n", -1);  //Получаем из настроек логин и пароль (после выхода оба пустые)
        String tUsername = tempLoginArr[0];  //Записываем во временные переменные для отправки на сервер
        String tPassword = tempLoginArr[1];
        ReqLogin reqLogin = new ReqLogin(tUsername, tPassword);  //Подготавливаем объект для посылки post запроса
        LoginApiInterface apiService =
                LoginApiInterface.retrofit.create(LoginApiInterface.class);
        Call<RespAuthToken> call = apiService.postTokenAuth(reqLogin);  //Подготоваливаем сам запрос к серверу
        try {  //Посылаем запрос на сервер и ждём ответа, так что результат известен при возврате
            Response<RespAuthToken> response = call.execute();
            if (response.code() == 200) {  //Если 200 код, то всё норм, отправилось
                //Сохраняем данные
                preferencesHelper.setAuthToken(response.body().authToken);
                authStateFlag = true;
            }else{
                authStateFlag = false;
            }
        } catch (IOException e) {
            authStateFlag = false;
        }
            return authStateFlag;
    }
}
