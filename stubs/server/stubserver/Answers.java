/*
 * Stand-in for the utility company's cabinet server, used by tests and runs: turns parts of its
 * State into the JSON bodies the app reads, mostly as the app's own data classes so the names
 * match. Every total is computed here from the stored amounts.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.valroto.android.data.counters.RespCounter;
import ru.valroto.android.data.payment.ForPayment;
import ru.valroto.android.data.payment.NotForPayment;
import ru.valroto.android.data.payment.PaymentService;
import ru.valroto.android.data.payment.PaymentSupplier;
import ru.valroto.android.data.payment.RespPayment;
import ru.valroto.android.data.pays.Pay;
import ru.valroto.android.data.pays.PayDetailsService;
import ru.valroto.android.data.pays.RespPays;
import ru.valroto.android.data.responsescommondata.AccDate;
import ru.valroto.android.data.responsescommondata.Account;
import ru.valroto.android.data.responsescommondata.RespLogin;

final class Answers {

    static final int PAYS_PER_PAGE = 5;

    private static final String[] MONTHS = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь",
            "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};

    /** Keys of the amounts a calcs service, supplier and overall all carry, in this order. */
    private static final String[] CALC_KEYS = {"debt", "payed", "calc", "recalc", "corr_hc", "forpay",
            "overpay", "fine_debt", "fine_payed", "fine_calc", "fine_recalc", "fine_forpay", "fine_overpay"};

    private Answers() {
    }

    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String amount(double value) {
        return String.format(Locale.ROOT, "%.2f", money(value));
    }

    static RespLogin login(State state, State.User user) {
        RespLogin login = new RespLogin();
        login.username = user.username;
        login.email = user.email;
        login.phone = user.phone;
        for (State.Account stored : state.accountsOf(user.username)) {
            Account account = account(stored);
            login.accounts.add(account);
            if (user.defaultAccountId != null && stored.id == user.defaultAccountId) {
                login.defaultAccount = account;
            }
        }
        login.defaultAccountId = login.defaultAccount == null ? null : user.defaultAccountId;
        login.isEmailConfirmed = user.emailConfirmed;
        login.emailNotifPerMonth = user.emailNotifPerMonth;
        login.emailNotifNews = user.emailNotifNews;
        login.isAuthenticated = true;
        login.firstTime = !user.loggedIn;
        login.canChangePassword = !user.password.isEmpty();
        login.canSetPassword = user.password.isEmpty();
        return login;
    }

    static Account account(State.Account stored) {
        Account account = new Account();
        account.id = stored.id;
        account.number = stored.number;
        account.city = stored.city;
        account.owner = stored.holder;
        account.desc = stored.desc;
        account.canChange = true;
        account.canDelete = true;
        // The months with charges, newest first: the app opens calcs on the first one.
        List<State.Month> months = new ArrayList<>(stored.months);
        months.sort(Comparator.comparingInt((State.Month m) -> m.year * 100 + m.month).reversed());
        for (State.Month m : months) {
            account.datas.add(new AccDate(String.valueOf(m.year * 100 + m.month),
                    MONTHS[m.month - 1] + " " + m.year,
                    String.format(Locale.ROOT, "%d-%02d-01", m.year, m.month), m.month, m.year));
        }
        return account;
    }

    static RespCounter counter(State.Counter stored) {
        RespCounter counter = new RespCounter();
        counter.id = stored.id;
        counter.num = stored.num;
        counter.name = stored.name;
        counter.type = stored.type;
        counter.services = stored.services;
        counter.dateNextVerification = stored.nextVerification;
        counter.datePlomba = stored.plomba;
        counter.valueEditable = "true";
        counter.valueNorm = stored.norm;
        counter.valueMeasury = stored.measury;
        counter.value1st = (float) stored.start;
        counter.valueDiff = (float) stored.diff;
        counter.valueCurr = (float) (stored.start + stored.diff);
        counter.valueDiffLimit = (float) stored.maxDiff;
        counter.valueDiffLimitMin = 0f;
        counter.valueDiffLimitMax = (float) stored.maxDiff;
        counter.valueCurrLimitMin = (float) stored.start;
        counter.valueCurrLimitMax = (float) (stored.start + stored.maxDiff);
        return counter;
    }

    /**
     * One month's charges: each service's forpay/overpay follow from its debt, charges and
     * payments; suppliers and overall are the sums of what they hold.
     */
    static Map<String, Object> calcs(State.Month month) {
        List<Object> suppliers = new ArrayList<>();
        double[] overall = new double[CALC_KEYS.length];
        for (State.Supplier supplier : month.suppliers) {
            List<Object> services = new ArrayList<>();
            double[] totals = new double[CALC_KEYS.length];
            for (State.Charge charge : supplier.services) {
                double main = charge.debt + charge.calc + charge.recalc + charge.corrHc - charge.payed;
                double fine = charge.fineDebt + charge.fineCalc + charge.fineRecalc - charge.finePayed;
                double[] amounts = {charge.debt, charge.payed, charge.calc, charge.recalc, charge.corrHc,
                        Math.max(main, 0), Math.max(-main, 0), charge.fineDebt, charge.finePayed,
                        charge.fineCalc, charge.fineRecalc, Math.max(fine, 0), Math.max(-fine, 0)};
                Map<String, Object> service = amounts(amounts);
                service.put("id", charge.id);
                service.put("srvname", charge.name);
                service.put("tariff", charge.tariff);
                service.put("calc_type", charge.calcType);
                service.put("details", charge.details);
                services.add(service);
                add(totals, amounts);
            }
            Map<String, Object> json = amounts(totals);
            json.put("id", supplier.id);
            json.put("name", supplier.name);
            json.put("services", services);
            suppliers.add(json);
            add(overall, totals);
        }
        Map<String, Object> calcs = new LinkedHashMap<>();
        calcs.put("suppliers", suppliers);
        calcs.put("overall", amounts(overall));
        return calcs;
    }

    private static Map<String, Object> amounts(double[] values) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (int i = 0; i < CALC_KEYS.length; i++) json.put(CALC_KEYS[i], amount(values[i]));
        return json;
    }

    private static void add(double[] sum, double[] values) {
        for (int i = 0; i < sum.length; i++) sum[i] += values[i];
    }

    static int pageCount(State.Account stored) {
        return Math.max(1, (stored.payments.size() + PAYS_PER_PAGE - 1) / PAYS_PER_PAGE);
    }

    /** One page of the payments, newest first; page counts from 1 up to pageCount. */
    static RespPays pays(State.Account stored, int page) {
        List<State.Payment> payments = new ArrayList<>(stored.payments);
        payments.sort(Comparator.comparing((State.Payment p) -> p.date).reversed());
        RespPays pays = new RespPays();
        pays.count = payments.size();
        pays.numPages = pageCount(stored);
        pays.perPage = PAYS_PER_PAGE;
        pays.currentPage = page;
        for (int i = 1; i <= pays.numPages; i++) pays.pageNumbers.add(i);
        int from = (page - 1) * PAYS_PER_PAGE;
        int to = Math.min(from + PAYS_PER_PAGE, payments.size());
        for (State.Payment payment : payments.subList(from, to)) {
            double sum = 0;
            double fine = 0;
            for (State.PayLine line : payment.lines) {
                sum += line.sum;
                fine += line.fine;
            }
            Pay pay = new Pay();
            pay.id = payment.id;
            pay.dateValue = payment.date;
            pay.billNumber = payment.billNumber;
            pay.operator = payment.operator;
            pay.sumServ = amount(sum);
            pay.sumFine = amount(fine);
            pay.sumOverall = amount(sum + fine);
            pays.results.add(pay);
        }
        return pays;
    }

    static List<PayDetailsService> payLines(State.Payment payment) {
        List<PayDetailsService> lines = new ArrayList<>();
        for (State.PayLine stored : payment.lines) {
            PayDetailsService line = new PayDetailsService();
            line.supplier = stored.supplier;
            line.service = stored.service;
            line.sumSrv = amount(stored.sum);
            line.sumFine = amount(stored.fine);
            line.sumOverall = amount(stored.sum + stored.fine);
            lines.add(line);
        }
        return lines;
    }

    /**
     * What is owed, split by whether the supplier can be paid online. for_pay_sum is the part
     * offered for payment (all of sum when payable, else 0); for_pay_sum_fine, an integer in the
     * app's class, is that offered fine rounded to whole roubles.
     */
    static RespPayment payment(State.Account stored) {
        RespPayment payment = new RespPayment();
        payment.forPayment = new ForPayment();
        payment.forPayment.suppliers = new ArrayList<>();
        payment.notForPayment = new NotForPayment();
        payment.notForPayment.suppliers = new ArrayList<>();
        for (State.Debt debt : stored.owed) {
            PaymentSupplier supplier = new PaymentSupplier();
            supplier.id = debt.id;
            supplier.name = debt.name;
            supplier.forPayment = debt.payable;
            supplier.services = new ArrayList<>();
            double sum = 0;
            double fine = 0;
            int fineOffered = 0;
            for (State.Owed owed : debt.services) {
                PaymentService service = new PaymentService();
                service.id = owed.id;
                service.name = owed.name;
                service.sum = money(owed.sum);
                service.sumFine = money(owed.fine);
                service.forPaySum = debt.payable ? service.sum : 0.0;
                service.forPaySumFine = debt.payable ? (int) Math.round(owed.fine) : 0;
                supplier.services.add(service);
                sum += owed.sum;
                fine += owed.fine;
                fineOffered += service.forPaySumFine;
            }
            supplier.sum = money(sum);
            supplier.sumFine = money(fine);
            supplier.forPaySum = debt.payable ? supplier.sum : 0.0;
            supplier.forPaySumFine = fineOffered;
            (debt.payable ? payment.forPayment.suppliers : payment.notForPayment.suppliers).add(supplier);
        }
        return payment;
    }
}
