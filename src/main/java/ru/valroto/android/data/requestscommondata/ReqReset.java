/*
 * Request object holding only an email address, which its constructor sets.
 */
package ru.valroto.android.data.requestscommondata;

public class ReqReset {
    private String email;

    public ReqReset(String email) {
        this.email = email;
    }
}
