/*
 * Request object bundling a default account id, an email and a phone number. The id is a boxed
 * Integer, so it may be null.
 */
package ru.valroto.android.data.requestscommondata;

public class ReqSettings {
    private Integer default_account_id;
    private String email;
    private String phone;

    public ReqSettings(Integer default_account_id, String email, String phone) {
        this.default_account_id = default_account_id;
        this.email = email;
        this.phone = phone;
    }
}
