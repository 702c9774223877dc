/*
 * Holds the user profile returned at login as Gson parses it: the user's identity, the account
 * list and default account, notification and display flags, and permission flags. All flags are
 * boxed Booleans, so a missing or null JSON value leaves them null, and callers that unbox them
 * must check for null first. The getters only return fields; nothing here checks defaultAccount
 * and defaultAccountId against each other or against accounts.
 */
package ru.valroto.android.data.responsescommondata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RespLogin {
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("email")
    @Expose
    public String email;
    /**
     * Starts empty, so a response without this key still leaves a usable list when Gson builds the
     * object through the no-argument constructor.
     */
    @SerializedName("accounts")
    @Expose
    public List<Account> accounts = new ArrayList<Account>();
    /**
     * Gson parses this into its own Account object, separate from any matching entry in accounts.
     * A change to one of them does not show in the other.
     */
    @SerializedName("default_account")
    @Expose
    public Account defaultAccount;
    @SerializedName("email_notif_per_month")
    @Expose
    public Boolean emailNotifPerMonth;
    @SerializedName("email_notif_news")
    @Expose
    public Boolean emailNotifNews;
    @SerializedName("phone")
    @Expose
    public String phone;
    /**
     * Boxed Integer, so it is null when the key is missing or holds null.
     */
    @SerializedName("default_account_id")
    @Expose
    public Integer defaultAccountId;
    @SerializedName("is_email_confirmed")
    @Expose
    public Boolean isEmailConfirmed;
    @SerializedName("is_authenticated")
    @Expose
    public Boolean isAuthenticated;
    @SerializedName("can_set_password")
    @Expose
    public Boolean canSetPassword;
    @SerializedName("can_change_password")
    @Expose
    public Boolean canChangePassword;
    @SerializedName("first_time")
    @Expose
    public Boolean firstTime;
    @SerializedName("show_suppliers")
    @Expose
    public Boolean showSuppliers;
    @SerializedName("show_measury")
    @Expose
    public Boolean showMeasury;
    @SerializedName("group_forpay_overpay")
    @Expose
    public Boolean groupForpayOverpay;
    @SerializedName("group_calc_recalc")
    @Expose
    public Boolean groupCalcRecalc;
    @SerializedName("hide_null_service")
    @Expose
    public Boolean hideNullService;
    @SerializedName("is_staff")
    @Expose
    public Boolean isStaff;
    @SerializedName("is_superuser")
    @Expose
    public Boolean isSuperuser;
    @SerializedName("show_pc")
    @Expose
    public Boolean showPc;
    @SerializedName("can_use_payment_reports")
    @Expose
    public Boolean canUsePaymentReports;
    /**
     * Read as a String, and nothing here parses it as a number.
     */
    @SerializedName("bonus")
    @Expose
    public String bonus;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    public Account getDefaultAccount() {
        return defaultAccount;
    }

    public Boolean getEmailNotifPerMonth() {
        return emailNotifPerMonth;
    }

    public Boolean getEmailNotifNews() {
        return emailNotifNews;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getDefaultAccountId() {
        return defaultAccountId;
    }

    /**
     * Drops the "is" prefix of the field name and returns null when the response left out
     * is_email_confirmed.
     */
    public Boolean getEmailConfirmed() {
        return isEmailConfirmed;
    }

    public Boolean getAuthenticated() {
        return isAuthenticated;
    }

    public Boolean getCanSetPassword() {
        return canSetPassword;
    }

    public Boolean getCanChangePassword() {
        return canChangePassword;
    }

    public Boolean getFirstTime() {
        return firstTime;
    }

    public Boolean getShowSuppliers() {
        return showSuppliers;
    }

    public Boolean getShowMeasury() {
        return showMeasury;
    }

    public Boolean getGroupForpayOverpay() {
        return groupForpayOverpay;
    }

    public Boolean getGroupCalcRecalc() {
        return groupCalcRecalc;
    }

    public Boolean getHideNullService() {
        return hideNullService;
    }

    /**
     * Returns the raw boxed value, so it can be null rather than false.
     */
    public Boolean getStaff() {
        return isStaff;
    }

    public Boolean getSuperuser() {
        return isSuperuser;
    }

    public Boolean getShowPc() {
        return showPc;
    }

    public Boolean getCanUsePaymentReports() {
        return canUsePaymentReports;
    }

    public String getBonus() {
        return bonus;
    }
}
