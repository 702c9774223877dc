/*
 * Drives the login, registration and password-reset screens against a stub server whose state the
 * tests read back through server.read. Client-side field checks must set EditText errors and start
 * no request. The tests take an unchanged latest ShadowDialog as the sign that nothing was sent.
 * Server refusals must appear as red result text and successes as green. After a login, the stored
 * state, cookie and token are checked against the server's sessions.
 */
package ru.valroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.valroto.android.ui.loginactivities.LoginActivity;
import ru.valroto.android.ui.loginactivities.RegistrationActivity;
import ru.valroto.android.ui.loginactivities.ResetActivity;
import ru.valroto.android.ui.mainactivities.MainActivity;
import ru.valroto.android.util.SharedPreferencesHelper;

/** Jobs 2-4: the login screen and the registration and reset screens its buttons open. */
public class LoginScreensTest extends AppTest {

    /**
     * EMPTY is the error set on a field left blank; BAD_EMAIL is the one for a malformed address.
     */
    private static final String EMPTY = "Поле должно быть заполнено";
    private static final String BAD_EMAIL = "Неправильно введен Email";

    @Test
    public void loginStoresSessionAndTokenAndOpensMain() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login, USER);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.login_button);
        // The login screen finishes itself after a successful request, so isFinishing marks the
        // hand-over to the main screen.
        await("the main screen", login::isFinishing);

        SharedPreferencesHelper prefs = new SharedPreferencesHelper(login);
        assertEquals("true", prefs.getLoginState());
        // The login is stored as user and password joined by a newline; a refused login leaves
        // only "\n".
        assertEquals(USER + "\n" + PASSWORD, prefs.getLogin());
        String csrf = prefs.getXcsrf();
        assertFalse(csrf.isEmpty());
        // The cookie must hold the same csrftoken value that is stored on its own, followed by ";
        // ", so it is not the cookie's last entry.
        assertTrue(prefs.getCookie().contains("csrftoken=" + csrf + "; "));
        // For a cookie holding "sessionid=xyz; " the regex keeps only "xyz". Without a sessionid
        // the whole cookie comes back unchanged and the server lookup below fails.
        String session = prefs.getCookie().replaceAll(".*sessionid=([^;]*);.*", "$1");
        // The server maps session ids to user names, so this shows the stored session belongs to
        // USER.
        assertEquals(USER, server.read(s -> s.sessions.get(session)));
        // A 200 for the stored token shows the server accepts it for authorised requests.
        assertEquals(200, authStatus(prefs.getAuthToken()));

        MainActivity main = follow(login, MainActivity.class).get();
        // A header ending in " 100234" shows the main screen has loaded the user's default
        // account.
        await("the default account", () -> text(main, R.id.main_nav_header3).endsWith(" 100234"));
    }

    @Test
    public void loginChecksFieldsAndShowsRefusal() {
        LoginActivity login = loginScreen();
        // Captured before any click, so the assertSame below can show that the rejected clicks
        // opened no dialog and so sent no request.
        Dialog before = ShadowDialog.getLatestDialog();
        click(login, R.id.login_button);
        // With both fields empty only the login field is flagged; the password error appears only
        // once the login is filled.
        assertEquals(Arrays.asList(EMPTY, null), errors(login, R.id.login, R.id.password));
        type(login, R.id.login, USER);
        click(login, R.id.login_button);
        assertEquals(Arrays.asList(null, EMPTY), errors(login, R.id.login, R.id.password));
        assertSame("a request was sent", before, ShadowDialog.getLatestDialog());

        type(login, R.id.password, "Wrong123");
        click(login, R.id.login_button);
        // The result view stays empty until the server answers, so waiting for any text waits for
        // the response.
        await("the refusal", () -> !text(login, R.id.login_result).isEmpty());
        assertEquals("400 (Bad Request)", text(login, R.id.login_result));
        assertEquals(Color.RED, ((TextView) login.findViewById(R.id.login_result)).getCurrentTextColor());
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(login);
        assertEquals("false", prefs.getLoginState());
        // After a refusal the stored login is only the separator and the token only its "JWT "
        // prefix, so no credentials are kept.
        assertEquals("\n", prefs.getLogin());
        assertEquals("JWT ", prefs.getAuthToken());
        // The screen stays open for another attempt.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registeredUserCanLogIn() {
        LoginActivity login = loginScreen();
        click(login, R.id.to_registration);
        RegistrationActivity reg = follow(login, RegistrationActivity.class).get();
        fillRegistration(reg, "sidorov", "sidorov@example.ru", "Secret789", "Secret789");
        click(reg, R.id.reg_button);
        await("the result", () -> !text(reg, R.id.reg_result).isEmpty());

        assertEquals("Новый пользователь успешно зарегистрирован", text(reg, R.id.reg_result));
        assertEquals(Color.GREEN, ((TextView) reg.findViewById(R.id.reg_result)).getCurrentTextColor());
        // A successful registration clears all four fields.
        for (int id : REG_FIELDS) assertEquals("", text(reg, id));
        // The server holds the new user with the e-mail typed in the form.
        assertEquals("sidorov@example.ru", server.read(s -> s.user("sidorov").email));

        reg.finish();
        type(login, R.id.login, "sidorov");
        type(login, R.id.password, "Secret789");
        click(login, R.id.login_button);
        await("the main screen", login::isFinishing);
        assertEquals("sidorov\nSecret789", new SharedPreferencesHelper(login).getLogin());
    }

    @Test
    public void registrationChecksFieldsInOrderAndShowsRefusal() {
        LoginActivity login = loginScreen();
        click(login, R.id.to_registration);
        RegistrationActivity reg = follow(login, RegistrationActivity.class).get();
        Dialog before = ShadowDialog.getLatestDialog();
        // Each case gives four field values, the index of the one field that must show an error,
        // and that error. Checks run in field order and stop at the first failure, so "Sec12" errs
        // at index 2 and a mismatch shows at index 3 only once the password is long enough.
        String[][] cases = {
                {"", "", "", "", "0", EMPTY},
                {"sidorov", "", "", "", "1", EMPTY},
                {"sidorov", "sidorov.example.ru", "", "", "1", BAD_EMAIL},
                {"sidorov", "sidorov@example.ru", "", "", "2", EMPTY},
                {"sidorov", "sidorov@example.ru", "Sec12", "Sec12", "2", "Пароль должен состоять из не менее 6 символов"},
                {"sidorov", "sidorov@example.ru", "Secret789", "Secret780", "3", "Пароли должны совпадать"},
        };
        for (String[] c : cases) {
            fillRegistration(reg, c[0], c[1], c[2], c[3]);
            click(reg, R.id.reg_button);
            // Four nulls with the case's error at its index; {"sidorov", "", "", "", "1", EMPTY}
            // expects [null, EMPTY, null, null].
            List<String> expected = new ArrayList<>(Collections.nCopies(4, (String) null));
            expected.set(Integer.parseInt(c[4]), c[5]);
            // Arrays.toString(c) names the failing case in the assertion message.
            assertEquals(Arrays.toString(c), expected, errors(reg, REG_FIELDS));
        }
        assertSame("a request was sent", before, ShadowDialog.getLatestDialog());

        // USER already exists, so this form passes every client check and is refused by the
        // server.
        fillRegistration(reg, USER, "other@example.ru", "Secret789", "Secret789");
        click(reg, R.id.reg_button);
        await("the refusal", () -> !text(reg, R.id.reg_result).isEmpty());
        assertTrue(text(reg, R.id.reg_result).contains("Пользователь с таким именем уже существует."));
        // The server's message comes first and the HTTP status follows on its own line.
        assertTrue(text(reg, R.id.reg_result).endsWith("\n400 (Bad Request)"));
        assertEquals(Color.RED, ((TextView) reg.findViewById(R.id.reg_result)).getCurrentTextColor());
        // The count stays at 2, so the refused registration created no account.
        assertEquals(2, (int) server.read(s -> s.users.size()));
    }

    @Test
    public void resetSendsEmailAndShowsResult() {
        ResetActivity reset = resetScreen();
        type(reset, R.id.reset_email, "petrova@example.ru");
        click(reset, R.id.reset_button);
        await("the result", () -> !text(reset, R.id.reset_result).isEmpty());

        assertTrue(text(reset, R.id.reset_result).startsWith("Пароль успешно сброшен"));
        assertEquals(Color.GREEN, ((TextView) reset.findViewById(R.id.reset_result)).getCurrentTextColor());
        // The server records each address a reset mail went to; here exactly this one, once.
        assertEquals(Collections.singletonList("petrova@example.ru"), server.read(s -> new ArrayList<>(s.resetEmails)));
    }

    @Test
    public void resetChecksEmailAndShowsRefusal() {
        ResetActivity reset = resetScreen();
        Dialog before = ShadowDialog.getLatestDialog();
        click(reset, R.id.reset_button);
        assertEquals(Collections.singletonList(EMPTY), errors(reset, R.id.reset_email));
        // An address with no domain suffix counts as malformed and is stopped before any request.
        type(reset, R.id.reset_email, "petrova@example");
        click(reset, R.id.reset_button);
        assertEquals(Collections.singletonList(BAD_EMAIL), errors(reset, R.id.reset_email));
        assertSame("a request was sent", before, ShadowDialog.getLatestDialog());

        // A well-formed address the server does not know passes the client checks and is refused
        // with 400.
        type(reset, R.id.reset_email, "nobody@example.ru");
        click(reset, R.id.reset_button);
        await("the refusal", () -> !text(reset, R.id.reset_result).isEmpty());
        assertEquals("400 (Bad Request)", text(reset, R.id.reset_result));
        assertEquals(Color.RED, ((TextView) reset.findViewById(R.id.reset_result)).getCurrentTextColor());
        // A refused reset records no address.
        assertTrue(server.read(s -> s.resetEmails.isEmpty()));
    }

    /**
     * Field ids in the order fillRegistration fills them and errors reports them; the error index
     * in the registration cases refers to this order.
     */
    private static final int[] REG_FIELDS = {R.id.reg_login, R.id.reg_email, R.id.reg_password, R.id.reg_password2};

    /**
     * Follows the login screen's restore-password button to the reset screen.
     */
    private static ResetActivity resetScreen() {
        LoginActivity login = loginScreen();
        click(login, R.id.to_restore_pass);
        return follow(login, ResetActivity.class).get();
    }

    private static void fillRegistration(Activity reg, String... values) {
        // values[i] goes into REG_FIELDS[i]; more than four values would run past the array.
        for (int i = 0; i < values.length; i++) type(reg, REG_FIELDS[i], values[i]);
    }

    /**
     * Reads each field's error in the order of ids, with null where none is set, so lists compare
     * position by position.
     */
    private static List<String> errors(Activity activity, int... ids) {
        List<String> errors = new ArrayList<>();
        for (int id : ids) {
            CharSequence error = ((EditText) activity.findViewById(id)).getError();
            errors.add(error == null ? null : error.toString());
        }
        return errors;
    }
}
