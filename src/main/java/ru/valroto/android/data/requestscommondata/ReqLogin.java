/*
 * Holds the username and password pair that AuthService posts to get an auth token.
 */
package ru.valroto.android.data.requestscommondata;

public class ReqLogin {
    private String username;
    private String password;

    public ReqLogin(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
