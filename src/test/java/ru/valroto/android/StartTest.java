/*
 * Checks how the main screen starts. An accepted login builds three tabs, shows them again after a
 * recreation, and starts AuthService. A refused login, also when it repeats, goes back to the
 * login screen. With the server down, a failure layout is shown, and its button retries once the
 * server is back.
 */
package ru.valroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.valroto.android.services.AuthService;
import ru.valroto.android.ui.loginactivities.LoginActivity;
import ru.valroto.android.ui.mainactivities.MainActivity;

public class StartTest extends AppTest {

    @Test
    public void acceptedLoginShowsTabsAndDefaultAccount() {
        ActivityController<MainActivity> screen = signIn(USER, PASSWORD);
        // Recreated, as on a rotation, the main screen starts again and shows the same.
        screen.recreate();
        MainActivity main = screen.get();
        // The tabs are built again after the recreation, so the test waits for all three before
        // checking them.
        await("the tabs again", () -> ((TabLayout) main.findViewById(R.id.tabs)).getTabCount() == 3);

        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(getString(R.string.header_info), tabs.getTabAt(0).getText().toString());
        // The first tab, titled header_info, is the selected one.
        assertEquals(0, tabs.getSelectedTabPosition());
        // The drawer header's third line must end with the default account, " 100234".
        assertTrue(text(main, R.id.main_nav_header3).endsWith(" 100234"));
        // Robolectric's application shadow records started services; the next one must be
        // AuthService.
        assertEquals(AuthService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void refusedLoginLogsOutToLoginScreen() {
        // Launched without signing in first, the start is refused by the server.
        Activity main = launch().get();

        await("the login screen", () -> main.isFinishing());
        assertTrue(ShadowToast.showedToast("Bad Request(400)"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startAfterLogoutIsRefusedToLoginScreen() {
        // The first start is refused and logs out, which stores an empty login; the next start
        // sends that login, is refused the same way, and opens the login screen again.
        loginScreen();
        loginScreen();
    }

    @Test
    public void noServerShowsFailureWhoseButtonRetries() throws Exception {
        // Signing in stores an accepted login, so the launch after stopping the server fails only
        // because the server is gone.
        signIn();
        stopServer();
        Activity main = launch().get();

        await("the failure layout", () -> main.findViewById(R.id.failure_layout).getVisibility() == View.VISIBLE);
        assertEquals(getString(R.string.fail_title_default), text(main, R.id.failure_title));

        // The server is started again before the button is pressed, so the retry succeeds and the
        // content with three tabs appears.
        startServer();
        click(main, R.id.failure_btn);
        await("the tabs", () -> main.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
