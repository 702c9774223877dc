package ru.valroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.valroto.android.ui.loginactivities.LoginActivity;
import ru.valroto.android.ui.mainactivities.MainActivity;
import ru.valroto.android.ui.mainactivities.MainApiInterface;
import stubserver.CabinetServer;

/**
 * Runs the app under Robolectric against the stub cabinet server, started once on loopback and
 * reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** MockWebServer logs every request; held here, so the level set below stays. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        // Retrofit hands its answers to the main thread only on Dalvik, as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
        SERVER_LOG.setLevel(Level.WARNING);
    }

    protected static final String USER = "ivanov";
    protected static final String PASSWORD = "Qwerty123";

    protected static CabinetServer server;
    private static int port;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            if (port == 0) {
                // A fixed port: MockWebServer then reuses the address, so the server can start
                // again on it after stopServer.
                try (ServerSocket free = new ServerSocket(0)) {
                    port = free.getLocalPort();
                }
            }
            server = CabinetServer.start(port);
            System.setProperty("cabinet.url", server.url());
        }
        server.reset();
    }

    /** Stops the server; the next test starts it again on the same port. */
    protected static void stopServer() {
        server.shutdown();
        server = null;
    }

    /**
     * Runs the main looper until the condition holds, while the app's requests go on. A condition
     * that throws (a view not there yet) counts as not holding.
     */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        RuntimeException last = null;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what, last);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher as Android does, from the manifest's launch intent. */
    protected static ActivityController<Activity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher in the manifest", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(launcher, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The login screen as a first start reaches it: the launcher is refused and opens it. */
    protected static LoginActivity loginScreen() {
        Activity launcher = launch().get();
        await("the login screen", launcher::isFinishing);
        return follow(launcher, LoginActivity.class).get();
    }

    protected static MainActivity signIn() {
        return signIn(USER, PASSWORD).get();
    }

    /**
     * Signs in as the program does on a first start: from the login screen the user logs in, and
     * the main screen shows its tabs. Returns the main screen's controller.
     */
    protected static ActivityController<MainActivity> signIn(String user, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.login, user);
        type(login, R.id.password, password);
        click(login, R.id.login_button);
        await("the main screen", login::isFinishing);
        ActivityController<MainActivity> main = follow(login, MainActivity.class);
        await("the tabs", () -> ((TabLayout) main.get().findViewById(R.id.tabs)).getTabCount() == 3);
        // Robolectric keeps one queue of started activities for all; this drops what was started
        // on the way (the login screen's permission request).
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** Opens the screen that the given one started last, as Android would. */
    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Types into a field the way a user does: the field takes the focus first. */
    protected static void type(Activity activity, int id, String text) {
        type(activity, activity.findViewById(id), text);
    }

    protected static void type(Activity activity, View field, String text) {
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        ((EditText) field).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The HTTP code the server answers the app's cities request authorized with "JWT ...". */
    protected static int authStatus(String authorization) {
        try {
            return MainApiInterface.retrofit.create(MainApiInterface.class).getCities(authorization, "true").execute().code();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
