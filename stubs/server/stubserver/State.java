/*
 * Stand-in for the utility company's cabinet server, used by tests and runs: the in-memory state
 * it works on. Cities, users and accounts are seeded from cabinet.json (snake_case keys); sessions,
 * reset emails and payment orders start empty. Only the requests CabinetServer handles change it;
 * tests read it through CabinetServer.read(...).
 */
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class State {

    public String paymentGateway;
    public List<City> cities = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();

    /** Opened by /api/auth/login/: sessionid -> username. */
    public Map<String, String> sessions = new HashMap<>();
    /** Emails a password reset was sent to, in order. */
    public List<String> resetEmails = new ArrayList<>();
    /** Payment orders made by /api/onlinepayment/payment/, in order. */
    public List<Order> orders = new ArrayList<>();

    public static final class City {
        public String code;
        public String name;
    }

    public static final class User {
        public String username;
        public String password;
        public String email;
        public String phone = "";
        public boolean emailConfirmed;
        public boolean emailNotifPerMonth;
        public boolean emailNotifNews;
        public Integer defaultAccountId;
        /** Set by the first login; before it the login answer says first_time. */
        public boolean loggedIn;
        /** How many email confirmation letters were asked for. */
        public int confirmationRequests;
    }

    /** A utility account; user is the username it is added to, or null while unassigned. */
    public static final class Account {
        public int id;
        public String city;
        public int number;
        public String registrationCode;
        public String user;
        public String holder;
        public String desc;
        public boolean onlinePayment;
        public List<Counter> counters = new ArrayList<>();
        public List<Month> months = new ArrayList<>();
        public List<Payment> payments = new ArrayList<>();
        public List<Debt> owed = new ArrayList<>();
    }

    /** A meter: start is the reading at the period start, diff what was sent since. */
    public static final class Counter {
        public String id;
        public String num;
        public String name;
        public String type;
        public String services;
        public String measury;
        public String norm;
        public String nextVerification;
        public String plomba;
        public double start;
        public double diff;
        public double maxDiff;
        /** Every diff posted this period, as {value_diff, value_zero, value_curr}. */
        public List<Map<String, Object>> posted = new ArrayList<>();
    }

    /** Charges of one month, by supplier. */
    public static final class Month {
        public int year;
        public int month;
        public List<Supplier> suppliers = new ArrayList<>();
    }

    public static final class Supplier {
        public int id;
        public String name;
        public List<Charge> services = new ArrayList<>();
    }

    /** One service's charges in a month; the fine* amounts are the penalties (пени). */
    public static final class Charge {
        public int id;
        public String name;
        public String tariff;
        public String calcType;
        public List<String> details = new ArrayList<>();
        public double debt;
        public double payed;
        public double calc;
        public double recalc;
        public double corrHc;
        public double fineDebt;
        public double finePayed;
        public double fineCalc;
        public double fineRecalc;
    }

    public static final class Payment {
        public String id;
        public String date;
        public String billNumber;
        public String operator;
        public List<PayLine> lines = new ArrayList<>();
    }

    public static final class PayLine {
        public String supplier;
        public String service;
        public double sum;
        public double fine;
    }

    /** What is owed to one supplier; payable says whether it can be paid online. */
    public static final class Debt {
        public String id;
        public String name;
        public boolean payable;
        public List<Owed> services = new ArrayList<>();
    }

    public static final class Owed {
        public String id;
        public String name;
        public double sum;
        public double fine;
    }

    public static final class Order {
        public int id;
        public int accountId;
        public double mainSum;
        public double fineSum;
        public String phone;
        public String url;
    }

    static State load() {
        InputStream in = CabinetServer.class.getResourceAsStream("cabinet.json");
        if (in == null) throw new IllegalStateException("cabinet.json is not on the class path");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create()
                    .fromJson(reader, State.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public User user(String username) {
        for (User u : users) if (u.username.equals(username)) return u;
        return null;
    }

    public Account account(String city, String number) {
        for (Account a : accounts) {
            if (a.city.equals(city) && String.valueOf(a.number).equals(number)) return a;
        }
        return null;
    }

    public List<Account> accountsOf(String username) {
        List<Account> result = new ArrayList<>();
        for (Account a : accounts) if (username.equals(a.user)) result.add(a);
        return result;
    }
}
