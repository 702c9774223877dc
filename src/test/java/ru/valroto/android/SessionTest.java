/*
 * Checks session handling against the test server: logging out through the navigation drawer, the
 * AuthService background loop that renews the token, and AuthHelper's one-shot renewal. Each test
 * first signs in and reads the stored token through SharedPreferencesHelper, then asks the server
 * with authStatus whether that token is still accepted. The service test runs the service's loop
 * on its own thread and moves it forward by calling notifyAll on the service object whenever that
 * thread sits in a timed wait.
 */
package ru.valroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import ru.valroto.android.services.AuthService;
import ru.valroto.android.ui.loginactivities.LoginActivity;
import ru.valroto.android.ui.mainactivities.MainActivity;
import ru.valroto.android.util.AuthHelper;
import ru.valroto.android.util.SharedPreferencesHelper;

/** Jobs 13 and 14: logging out from the drawer, and the token refreshed in the background. */
public class SessionTest extends AppTest {

    @Test
    public void logoutEndsTokenClearsLoginAndOpensLoginScreen() throws Exception {
        MainActivity main = signIn();
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(main);
        String token = prefs.getAuthToken();
        // The token must be accepted before the logout, so the later 401 shows that the logout
        // ended it.
        assertEquals(200, authStatus(token));

        ((NavigationView) main.findViewById(R.id.main_nav_view)).getMenu()
                .performIdentifierAction(R.id.item_main_logout, 0);
        // The drawer action finishes the main screen asynchronously, so the checks below wait for
        // it.
        await("the login screen", main::isFinishing);

        assertEquals(401, authStatus(token));
        // Besides refusing the token, the server must hold no session at all for the user.
        assertFalse(server.read(s -> s.sessions.containsValue(USER)));
        assertEquals("false", prefs.getLoginState());
        // The logout stores an empty login, which getLogin gives back as a lone line break.
        assertEquals("\n", prefs.getLogin());
        follow(main, LoginActivity.class);
    }

    @Test
    public void authServiceRefreshesTokenUntilLoggedOut() throws Exception {
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(signIn());
        String first = prefs.getAuthToken();
        // The service is created but not started by an intent; its loop is run by hand below.
        AuthService service = Robolectric.buildService(AuthService.class).create().get();
        // onHandleIntent blocks in its loop, so it runs on a separate thread that the test can
        // watch and later join.
        Thread loop = new Thread(() -> serviceHandle(service));
        loop.start();

        // A one-element array lets the lambda record, across polls, that the single wake has been
        // sent.
        boolean[] woken = {false};
        await("a new token", () -> {
            // One round: woken once it waits, the service posts the login once.
            if (!woken[0] && loop.getState() == Thread.State.TIMED_WAITING) woken[0] = wake(service);
            String token = prefs.getAuthToken();
            // A renewed token must both differ from the first one and be accepted by the server.
            return !token.equals(first) && authStatus(token) == 200;
        });

        // A logout from the main screen stores an empty login and leaves the app active: the next
        // round is refused, and the service goes on.
        prefs.setLogin("", "");
        boolean[] again = {false};
        await("the refused round", () -> {
            if (!again[0] && loop.getState() == Thread.State.TIMED_WAITING) again[0] = wake(service);
            // The wait also ends if the thread died, so that case is told apart by the assertion
            // after it.
            return !loop.isAlive() || ShadowLog.getLogsForTag("Service(758373)").stream()
                    .anyMatch(log -> log.msg.startsWith("worked - false"));
        });
        assertTrue("the service ended", loop.isAlive());

        // This activity value is what lets the loop end; the thread is woken on every poll because
        // it may not yet be waiting.
        prefs.setActivity(SharedPreferencesHelper.ACTIVITY_LOGOUT);
        await("the service to stop", () -> {
            wake(service);
            return !loop.isAlive();
        });
        // Joining keeps the service thread from outliving the test.
        loop.join();
    }

    @Test
    public void authHelperStoresNewTokenAndAnswersWhetherItDid() throws Exception {
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(signIn());
        String first = prefs.getAuthToken();

        assertTrue(new AuthHelper(prefs).authentification());
        String token = prefs.getAuthToken();
        assertNotEquals(first, token);
        assertEquals(200, authStatus(token));

        // After a logout the stored login is empty, and the server refuses it.
        prefs.setLogin("", "");
        assertFalse(new AuthHelper(prefs).authentification());
        // A refused renewal must leave the stored token as it was.
        assertEquals(token, prefs.getAuthToken());
    }

    /**
     * onHandleIntent is not public, so it is called by reflection with an empty Intent. An
     * exception thrown inside the service arrives as an InvocationTargetException, which is also a
     * ReflectiveOperationException, so it too becomes an AssertionError.
     */
    private static void serviceHandle(AuthService service) {
        try {
            java.lang.reflect.Method handle = AuthService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, new Intent());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean wake(Object service) {
        // notifyAll needs the monitor held, or it throws IllegalMonitorStateException. The method
        // returns true so that callers can record a wake in one expression.
        synchronized (service) {
            service.notifyAll();
        }
        return true;
    }
}
