/*
 * Stand-in for the utility company's cabinet server, used by tests and runs. It answers the
 * endpoints the app's four Retrofit interfaces declare (LoginApiInterface, MainApiInterface,
 * InfoApiInterface, DataManagerApiInterface) and no others, doing the work on an in-memory State
 * seeded from cabinet.json. Start it with start(port) in a test, or with main (port as args[0]);
 * the app finds it through the system property cabinet.url = url().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import ru.valroto.android.data.payment.RespPaymentPay;
import ru.valroto.android.data.responsescommondata.RespAuthToken;
import ru.valroto.android.data.responsescommondata.RespCity;

public final class CabinetServer {

    /** The app's data classes mark their JSON fields with @Expose; their local fields are left out. */
    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation().disableHtmlEscaping().create();

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9 ()-]*");
    private static final Pattern USERNAME =
            Pattern.compile("[\\w.@+-]{1,150}", Pattern.UNICODE_CHARACTER_CLASS);
    private static final int MIN_PASSWORD = 6;
    private static final String REQUIRED = "Обязательное поле.";
    private static final String BAD_EMAIL = "Введите правильный адрес электронной почты.";

    private static final Map<Integer, String> REASONS = new HashMap<>();

    static {
        REASONS.put(200, "OK");
        REASONS.put(201, "Created");
        REASONS.put(400, "Bad Request");
        REASONS.put(401, "Unauthorized");
        REASONS.put(404, "Not Found");
        REASONS.put(405, "Method Not Allowed");
        REASONS.put(500, "Internal Server Error");
    }

    /**
     * Tokens from /api-token-auth/: token -> username. Like the signed JWTs the app takes them
     * for, they outlive a restart (and reset()); one whose user is gone no longer works.
     */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private State state = State.load();

    private CabinetServer() {
        // LoginApiInterface
        route("POST", "/api/auth/login/", false, this::login);
        route("POST", "/api-token-auth/", false, this::token);
        route("POST", "/api/auth/registration/", false, this::register);
        route("POST", "/api/auth/password/reset/", false, this::resetPassword);
        // MainApiInterface (its /api-token-auth/ is the one above)
        route("POST", "/api/auth/password/", true, this::changePassword);
        route("GET", "/logout/", true, this::logout);
        route("PATCH", "/api/auth/settings/", true, this::settings);
        route("GET", "/api/dcts/cities", true, this::cities);
        route("POST", "/api/accounts/", true, this::addAccount);
        route("DELETE", "/api/accounts/{}/{}/", true, this::deleteAccount);
        route("POST", "/api/auth/emailconfirmationrequest/", true, this::confirmEmail);
        // InfoApiInterface
        route("GET", "/api/accounts/{}/{}/pays/", true, this::pays);
        route("GET", "/api/accounts/{}/{}/pays/{}/data/", true, this::payLines);
        route("GET", "/api/accounts/{}/{}/calc/{}/{}/", true, this::calcs);
        // InfoApiInterface and DataManagerApiInterface
        route("POST", "/api/accounts/{}/{}/counters/{}/diffs/", true, this::postDiff);
        // DataManagerApiInterface
        route("GET", "/api/accounts/{}/{}/counters/", true, this::counters);
        route("GET", "/api/onlinepayment/data/", true, this::paymentData);
        route("POST", "/api/onlinepayment/payment/", true, this::pay);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    /** Starts serving on 127.0.0.1 at port (0 picks a free one). */
    public static CabinetServer start(int port) throws IOException {
        CabinetServer cabinet = new CabinetServer();
        cabinet.server.start(InetAddress.getLoopbackAddress(), port);
        return cabinet;
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:8080. */
    public String url() {
        InetAddress address = InetAddress.getLoopbackAddress();
        String host = address instanceof Inet6Address
                ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
        return "http://" + host + ":" + server.getPort();
    }

    /** Drops everything requests changed and reloads cabinet.json; issued tokens stay valid. */
    public synchronized void reset() {
        state = State.load();
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Runs reader on the live state while no request is being handled, for tests to check what
     * the server holds, e.g. {@code server.read(s -> s.user("ivanov").email)}. Copy out what is
     * needed rather than keeping the objects.
     */
    public synchronized <T> T read(Function<State, T> reader) {
        return reader.apply(state);
    }

    public static void main(String[] args) throws Exception {
        CabinetServer cabinet = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(cabinet.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private interface Handler {
        MockResponse handle(Exchange exchange);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean authorized;
        final Handler handler;

        Route(String method, Pattern path, boolean authorized, Handler handler) {
            this.method = method;
            this.path = path;
            this.authorized = authorized;
            this.handler = handler;
        }
    }

    /** Each {} in template is one path segment, handed to the handler as param(1), param(2)... */
    private void route(String method, String template, boolean authorized, Handler handler) {
        StringBuilder regex = new StringBuilder();
        String[] parts = template.split("\\{}", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) regex.append("([^/]+)");
            regex.append(Pattern.quote(parts[i]));
        }
        routes.add(new Route(method, Pattern.compile(regex.toString()), authorized, handler));
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        // Decoded segments, so the path parameters arrive as the app passed them to Retrofit.
        String path = "/" + String.join("/", request.getRequestUrl().pathSegments());
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!matcher.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(request.getMethod())) continue;
            try {
                Exchange exchange = new Exchange(request, matcher);
                if (route.authorized) authorize(exchange);
                return route.handler.handle(exchange);
            } catch (Refusal refusal) {
                return json(refusal.code, refusal.body);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return json(500, detail("Ошибка сервера: " + e));
            }
        }
        return pathKnown ? json(405, detail("Метод не разрешен.")) : json(404, detail("Не найдено."));
    }

    /** Authorization must be "JWT " + a token from /api-token-auth/, and mobile_app "true". */
    private void authorize(Exchange exchange) {
        String header = exchange.request.getHeader("Authorization");
        String token = header != null && header.startsWith("JWT ") ? header.substring(4).trim() : null;
        String username = token == null ? null : TOKENS.get(token);
        if (username == null || state.user(username) == null) {
            throw new Refusal(401, detail(header == null
                    ? "Учетные данные не были предоставлены." : "Недействительный токен."));
        }
        if (!"true".equals(exchange.request.getHeader("mobile_app"))) {
            throw new Refusal(400, detail("Нужен заголовок mobile_app: true."));
        }
        exchange.token = token;
        exchange.user = state.user(username);
    }

    /** One request on its way through a handler. */
    private static final class Exchange {
        final RecordedRequest request;
        final Matcher path;
        String token;
        State.User user;
        private JsonObject body;

        Exchange(RecordedRequest request, Matcher path) {
            this.request = request;
            this.path = path;
        }

        String param(int group) {
            return path.group(group);
        }

        String query(String name) {
            return request.getRequestUrl().queryParameter(name);
        }

        /** A member of the JSON object body as text (numbers and booleans too), null if absent. */
        String text(String key) {
            if (body == null) {
                try {
                    body = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Refusal(400, detail("Тело запроса должно быть JSON-объектом."));
                }
            }
            JsonElement value = body.get(key);
            if (value == null || value.isJsonNull()) return null;
            if (!value.isJsonPrimitive()) throw refused(key, "Ожидалось значение, а не объект или список.");
            return value.getAsString();
        }
    }

    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object body;

        Refusal(int code, Object body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private static Map<String, String> detail(String message) {
        return Collections.singletonMap("detail", message);
    }

    /** A 400 naming the field at fault, shaped like the app's RespChangePass: {field: [message]}. */
    private static Refusal refused(String field, String message) {
        return new Refusal(400, Collections.singletonMap(field, Collections.singletonList(message)));
    }

    private static void error(Map<String, List<String>> errors, String field, String message) {
        errors.computeIfAbsent(field, key -> new ArrayList<>()).add(message);
    }

    private static void check(Map<String, List<String>> errors) {
        if (!errors.isEmpty()) throw new Refusal(400, errors);
    }

    private static MockResponse json(int code, Object body) {
        return new MockResponse()
                .setStatus("HTTP/1.1 " + code + " " + REASONS.get(code))
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    private String newKey() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) key.append(String.format("%02x", b));
        return key.toString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private State.User userWithEmail(String email) {
        for (State.User user : state.users) if (email.equalsIgnoreCase(user.email)) return user;
        return null;
    }

    /** The caller's account, or 404 whether it doesn't exist or belongs to someone else. */
    private State.Account owned(Exchange exchange, String city, String number) {
        State.Account account = city == null || number == null ? null : state.account(city, number);
        if (account == null || !exchange.user.username.equals(account.user)) {
            throw new Refusal(404, detail("Лицевой счет не найден."));
        }
        return account;
    }

    private static int wholeNumber(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- login, token, registration, reset

    private State.User checkPassword(Exchange exchange) {
        String username = exchange.text("username");
        String password = exchange.text("password");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (isEmpty(username)) error(errors, "username", REQUIRED);
        if (isEmpty(password)) error(errors, "password", REQUIRED);
        check(errors);
        State.User user = state.user(username);
        if (user == null || !user.password.equals(password)) {
            throw refused("non_field_errors", "Невозможно войти с предоставленными учетными данными.");
        }
        return user;
    }

    private MockResponse login(Exchange exchange) {
        State.User user = checkPassword(exchange);
        String session = newKey();
        state.sessions.put(session, user.username);
        MockResponse response = json(200, Answers.login(state, user));
        user.loggedIn = true;
        // The usual mixed-case name of HTTP/1.1; LoginActivity.onLogin reads each value up to the
        // ";" that follows it.
        return response
                .addHeader("Set-Cookie", "csrftoken=" + newKey() + "; Max-Age=31449600; Path=/")
                .addHeader("Set-Cookie", "sessionid=" + session + "; HttpOnly; Max-Age=1209600; Path=/");
    }

    private MockResponse token(Exchange exchange) {
        State.User user = checkPassword(exchange);
        RespAuthToken token = new RespAuthToken();
        token.authToken = newKey();
        TOKENS.put(token.authToken, user.username);
        return json(200, token);
    }

    private MockResponse register(Exchange exchange) {
        String username = exchange.text("username");
        String email = exchange.text("email");
        String password1 = exchange.text("password1");
        String password2 = exchange.text("password2");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (isEmpty(username)) {
            error(errors, "username", REQUIRED);
        } else if (!USERNAME.matcher(username).matches()) {
            error(errors, "username", "Допустимы только буквы, цифры и символы @/./+/-/_.");
        } else {
            for (State.User user : state.users) {
                if (user.username.equalsIgnoreCase(username)) {
                    error(errors, "username", "Пользователь с таким именем уже существует.");
                }
            }
        }
        if (isEmpty(email)) {
            error(errors, "email", REQUIRED);
        } else if (!EMAIL.matcher(email).matches()) {
            error(errors, "email", BAD_EMAIL);
        } else if (userWithEmail(email) != null) {
            error(errors, "email", "Пользователь с таким адресом уже зарегистрирован.");
        }
        if (isEmpty(password1)) {
            error(errors, "password1", REQUIRED);
        } else if (password1.length() < MIN_PASSWORD) {
            error(errors, "password1", "Пароль должен содержать не менее 6 символов.");
        } else if (!password1.equals(password2)) {
            error(errors, "non_field_errors", "Пароли не совпадают.");
        }
        check(errors);
        State.User user = new State.User();
        user.username = username;
        user.email = email;
        user.password = password1;
        state.users.add(user);
        Map<String, String> created = new LinkedHashMap<>();
        created.put("username", user.username);
        created.put("email", user.email);
        return json(200, created);
    }

    private MockResponse resetPassword(Exchange exchange) {
        String email = exchange.text("email");
        if (isEmpty(email)) throw refused("email", REQUIRED);
        if (!EMAIL.matcher(email).matches()) throw refused("email", BAD_EMAIL);
        if (userWithEmail(email) == null) throw refused("email", "Пользователь с таким адресом не найден.");
        state.resetEmails.add(email);
        return json(200, detail("Письмо для сброса пароля отправлено."));
    }

    // ---------------------------------------------------------------- the signed-in user

    private MockResponse changePassword(Exchange exchange) {
        String oldPassword = exchange.text("old_password");
        String password1 = exchange.text("new_password1");
        String password2 = exchange.text("new_password2");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (!exchange.user.password.equals(oldPassword)) {
            error(errors, "old_password", "Старый пароль введен неверно.");
        }
        if (isEmpty(password1)) {
            error(errors, "new_password1", REQUIRED);
        } else if (!password1.equals(password2)) {
            error(errors, "new_password2", "Пароли не совпадают.");
        } else if (password1.length() < MIN_PASSWORD) {
            error(errors, "new_password2", "Пароль должен содержать не менее 6 символов.");
        }
        check(errors);
        exchange.user.password = password1;
        return json(200, detail("Новый пароль сохранен."));
    }

    private MockResponse logout(Exchange exchange) {
        TOKENS.remove(exchange.token);
        state.sessions.values().removeIf(exchange.user.username::equals);
        return json(200, detail("Вы вышли из системы."));
    }

    /** PATCH: changes only what the body carries; a new email has to be confirmed again. */
    private MockResponse settings(Exchange exchange) {
        State.User user = exchange.user;
        String email = exchange.text("email");
        String phone = exchange.text("phone");
        String accountId = exchange.text("default_account_id");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (email != null) {
            State.User other = userWithEmail(email);
            if (!EMAIL.matcher(email).matches()) {
                error(errors, "email", BAD_EMAIL);
            } else if (other != null && other != user) {
                error(errors, "email", "Пользователь с таким адресом уже зарегистрирован.");
            }
        }
        if (phone != null && !PHONE.matcher(phone).matches()) {
            error(errors, "phone", "Телефон может содержать только цифры, пробелы, скобки, + и -.");
        }
        State.Account account = null;
        if (accountId != null) {
            for (State.Account a : state.accountsOf(user.username)) {
                if (String.valueOf(a.id).equals(accountId)) account = a;
            }
            if (account == null) error(errors, "default_account_id", "Лицевой счет не найден.");
        }
        check(errors);
        if (email != null && !email.equalsIgnoreCase(user.email)) {
            user.email = email;
            user.emailConfirmed = false;
        }
        if (phone != null) user.phone = phone;
        if (account != null) user.defaultAccountId = account.id;
        return json(200, Answers.login(state, user));
    }

    private MockResponse confirmEmail(Exchange exchange) {
        String email = exchange.text("email");
        if (email == null || !email.equalsIgnoreCase(exchange.user.email)) {
            throw refused("email", "Адрес не совпадает с адресом учетной записи.");
        }
        if (exchange.user.emailConfirmed) throw refused("email", "Адрес уже подтвержден.");
        exchange.user.confirmationRequests++;
        return json(200, detail("Письмо для подтверждения адреса отправлено."));
    }

    private MockResponse cities(Exchange exchange) {
        List<RespCity> cities = new ArrayList<>();
        for (State.City stored : state.cities) {
            RespCity city = new RespCity();
            city.code = stored.code;
            city.name = stored.name;
            cities.add(city);
        }
        return json(200, cities);
    }

    /** Adds an unassigned account whose number and registration code match; the first becomes default. */
    private MockResponse addAccount(Exchange exchange) {
        String city = exchange.text("city");
        String number = exchange.text("number");
        String code = exchange.text("registration_code");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (isEmpty(city)) error(errors, "city", REQUIRED);
        if (isEmpty(number)) error(errors, "number", REQUIRED);
        if (isEmpty(code)) error(errors, "registration_code", REQUIRED);
        check(errors);
        boolean cityKnown = false;
        for (State.City c : state.cities) cityKnown |= c.code.equals(city);
        if (!cityKnown) throw refused("city", "Город не найден.");
        State.Account account = state.account(city, number.trim());
        if (account == null) throw refused("number", "Лицевой счет не найден.");
        if (!account.registrationCode.equalsIgnoreCase(code.trim())) {
            throw refused("registration_code", "Неверный код регистрации.");
        }
        if (exchange.user.username.equals(account.user)) {
            throw refused("number", "Лицевой счет уже добавлен.");
        }
        if (account.user != null) throw refused("number", "Лицевой счет привязан к другому пользователю.");
        account.user = exchange.user.username;
        if (exchange.user.defaultAccountId == null) exchange.user.defaultAccountId = account.id;
        return json(201, Answers.account(account));
    }

    /** Unassigns the account from the caller (its data stays, for whoever adds it next). */
    private MockResponse deleteAccount(Exchange exchange) {
        State.Account account = owned(exchange, exchange.param(1), exchange.param(2));
        account.user = null;
        Integer defaultId = exchange.user.defaultAccountId;
        if (defaultId != null && defaultId == account.id) exchange.user.defaultAccountId = null;
        return json(200, detail("Лицевой счет удален."));
    }

    // ---------------------------------------------------------------- one account's data

    private MockResponse pays(Exchange exchange) {
        State.Account account = owned(exchange, exchange.param(1), exchange.param(2));
        String page = exchange.query("page");
        int number = page == null ? 1 : wholeNumber(page);
        if (number < 1 || number > Answers.pageCount(account)) {
            throw new Refusal(404, detail("Неверная страница."));
        }
        return json(200, Answers.pays(account, number));
    }

    private MockResponse payLines(Exchange exchange) {
        State.Account account = owned(exchange, exchange.param(1), exchange.param(2));
        for (State.Payment payment : account.payments) {
            if (payment.id.equals(exchange.param(3))) return json(200, Answers.payLines(payment));
        }
        throw new Refusal(404, detail("Платеж не найден."));
    }

    /** pc is taken as the app sends it ("0"; "1" also accepted) and does not change the answer. */
    private MockResponse calcs(Exchange exchange) {
        State.Account account = owned(exchange, exchange.param(1), exchange.param(2));
        String pc = exchange.query("pc");
        if (pc != null && !pc.equals("0") && !pc.equals("1")) throw refused("pc", "Допустимо 0 или 1.");
        int year = wholeNumber(exchange.param(3));
        int month = wholeNumber(exchange.param(4));
        for (State.Month stored : account.months) {
            if (stored.year == year && stored.month == month) return json(200, Answers.calcs(stored));
        }
        throw new Refusal(404, detail("Начислений за этот месяц нет."));
    }

    private MockResponse counters(Exchange exchange) {
        State.Account account = owned(exchange, exchange.param(1), exchange.param(2));
        List<Object> counters = new ArrayList<>();
        for (State.Counter counter : account.counters) counters.add(Answers.counter(counter));
        return json(200, counters);
    }

    /**
     * value_diff is added to what was sent this period (the app posts the change since it
     * loaded); value_zero: true sets it back to nothing used. The result must stay within
     * 0..max_diff. Answers with every diff posted to the counter this period.
     */
    private MockResponse postDiff(Exchange exchange) {
        State.Account account = owned(exchange, exchange.param(1), exchange.param(2));
        State.Counter counter = null;
        for (State.Counter c : account.counters) if (c.id.equals(exchange.param(3))) counter = c;
        if (counter == null) throw new Refusal(404, detail("Счетчик не найден."));
        boolean zero = "true".equals(exchange.text("value_zero"));
        String posted = exchange.text("value_diff");
        double diff;
        if (zero) {
            diff = 0;
        } else if (posted == null) {
            throw refused("value_diff", REQUIRED);
        } else {
            try {
                diff = Math.round((counter.diff + Double.parseDouble(posted)) * 1000) / 1000.0;
            } catch (NumberFormatException e) {
                throw refused("value_diff", "Введите число.");
            }
        }
        if (!(diff >= 0 && diff <= counter.maxDiff)) {
            throw refused("value_diff",
                    "Расход должен быть от 0 до " + counter.maxDiff + " " + counter.measury + ".");
        }
        counter.diff = diff;
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("value_diff", zero ? null : Double.valueOf(posted));
        entry.put("value_zero", zero);
        entry.put("value_curr", Math.round((counter.start + counter.diff) * 1000) / 1000.0);
        counter.posted.add(entry);
        return json(201, counter.posted);
    }

    /** The caller's account the query names; 400, the app's "can't pay", if it has no online payment. */
    private State.Account payable(Exchange exchange) {
        String city = exchange.query("city_code");
        State.Account account = owned(exchange, city, exchange.query("account_number"));
        if (!account.onlinePayment) {
            throw new Refusal(400, detail("Оплата онлайн по этому лицевому счету недоступна."));
        }
        return account;
    }

    private MockResponse paymentData(Exchange exchange) {
        return json(200, Answers.payment(payable(exchange)));
    }

    /** Makes a payment order and answers with the payment page URL the app opens in a Custom Tab. */
    private MockResponse pay(Exchange exchange) {
        State.Account account = payable(exchange);
        double mainSum = sum(exchange, "main_sum");
        double fineSum = sum(exchange, "fine_sum");
        if (mainSum + fineSum < 1) throw refused("main_sum", "Сумма платежа должна быть не меньше 1 руб.");
        double fineOwed = 0;
        for (State.Debt debt : account.owed) {
            for (State.Owed owed : debt.services) if (debt.payable) fineOwed += owed.fine;
        }
        if (fineSum > Answers.money(fineOwed)) {
            throw refused("fine_sum", "Пени к оплате: не больше " + Answers.amount(fineOwed) + " руб.");
        }
        State.Order order = new State.Order();
        order.id = state.orders.size() + 1;
        order.accountId = account.id;
        order.mainSum = mainSum;
        order.fineSum = fineSum;
        order.phone = exchange.text("phone");
        order.url = state.paymentGateway + order.id + "/?sum=" + Answers.amount(mainSum + fineSum);
        state.orders.add(order);
        RespPaymentPay answer = new RespPaymentPay();
        answer.url = order.url;
        return json(200, answer);
    }

    /** A money amount of the pay body, sent as text ("1500.0"); absent means 0. */
    private static double sum(Exchange exchange, String key) {
        String text = exchange.text(key);
        if (isEmpty(text)) return 0;
        try {
            double value = Double.parseDouble(text);
            if (value >= 0 && !Double.isInfinite(value)) return Answers.money(value);
        } catch (NumberFormatException e) {
            // refused below
        }
        throw refused(key, "Введите неотрицательную сумму.");
    }
}
