/*
 * Request object holding only an email address, which its constructor sets.
 */
package ru.valroto.android.data.requestscommondata;

public class ReqEmailConfirm {
    private String email;

    public ReqEmailConfirm(String email) {
        this.email = email;
    }
}
