/*
 * Checks the drawer shared by main and the info screens. Picking an item opens its screen; picking
 * another from an info screen's drawer finishes it and main then opens the next one. Back returns
 * to main with its own item checked. The helpers pause, stop, restart and resume main by hand and
 * step the drawer's slide frame by frame, because nothing drives these under Robolectric. pick and
 * texts are also called from other tests.
 */
package ru.valroto.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import ru.valroto.android.ui.infoactivities.BaseInfoActivity;
import ru.valroto.android.ui.infoactivities.CalcsActivity;
import ru.valroto.android.ui.infoactivities.CountersActivity;
import ru.valroto.android.ui.infoactivities.PaysActivity;
import ru.valroto.android.ui.loginactivities.LoginActivity;
import ru.valroto.android.ui.mainactivities.FeedbackActivityNew;
import ru.valroto.android.ui.mainactivities.MainActivity;
import ru.valroto.android.util.SharedPreferencesHelper;

public class NavigationTest extends AppTest {

    /**
     * ITEMS[i] opens SCREENS[i], so both arrays must keep the same length and order.
     */
    private static final int[] ITEMS = {
            R.id.item_main_counters, R.id.item_main_calcs, R.id.item_main_pays, R.id.item_main_feedback};
    private static final Class<?>[] SCREENS = {
            CountersActivity.class, CalcsActivity.class, PaysActivity.class, FeedbackActivityNew.class};

    @Test
    public void drawersOpenEveryInfoScreenAndBackReturnsToMain() {
        ActivityController<MainActivity> main = signIn(USER, PASSWORD);
        for (int i = 0; i < ITEMS.length; i++) {
            pick(main.get(), ITEMS[i]);
            BaseInfoActivity screen = away(main, SCREENS[i]);
            // The header ending in " 100234" shows the opened screen loaded the account.
            assertTrue(text(screen, R.id.main_nav_header3).endsWith(" 100234"));

            // The index wraps, so the last screen's drawer picks the first item.
            int next = (i + 1) % ITEMS.length;
            openDrawer(screen);
            pick(screen, ITEMS[next]);
            // Picking from an info screen finishes it; main, brought back in back, is expected to
            // start the chosen screen itself.
            assertTrue(screen.isFinishing());
            BaseInfoActivity nextScreen = back(main, SCREENS[next]);

            nextScreen.onBackPressed();
            assertTrue(nextScreen.isFinishing());
            // null means main must start nothing after a plain back press.
            back(main, null);
            NavigationView nav = main.get().findViewById(R.id.main_nav_view);
            // Coming back to main must leave its own item checked.
            assertTrue(nav.getMenu().findItem(R.id.item_main_main).isChecked());
        }
    }

    @Test
    public void logoutFromInfoScreenDrawerEndsSession() throws Exception {
        ActivityController<MainActivity> main = signIn(USER, PASSWORD);
        String token = new SharedPreferencesHelper(main.get()).getAuthToken();
        pick(main.get(), R.id.item_main_pays);
        BaseInfoActivity pays = away(main, PaysActivity.class);

        openDrawer(pays);
        // Back with the drawer open closes the drawer and keeps the screen.
        pays.onBackPressed();
        // settle with false waits for the closing slide to finish.
        settle(pays, false);
        assertFalse(pays.isFinishing());
        openDrawer(pays);
        pick(pays, R.id.item_main_logout);
        assertTrue(pays.isFinishing());
        // Main returns to the front after pays finishes and carries out the logout.
        main.restart().resume();

        await("the logout", main.get()::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // The server has dropped USER's session, the old token now gets 401, and only the login
        // separator remains stored.
        assertFalse(server.read(s -> s.sessions.containsValue(USER)));
        assertEquals(401, authStatus(token));
        assertEquals("\n", new SharedPreferencesHelper(main.get()).getLogin());
    }

    /** A user's click on a drawer item. */
    static void pick(Activity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.main_nav_view)).getMenu().performIdentifierAction(item, 0);
        // Idling the main looper runs whatever the item's action posted, such as starting or
        // finishing activities, before the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void infoScreensKeepTheirLayoutWhenRecreated() {
        ActivityController<MainActivity> main = signIn(USER, PASSWORD);
        for (int i = 0; i < ITEMS.length; i++) {
            pick(main.get(), ITEMS[i]);
            @SuppressWarnings("unchecked")
            ActivityController<BaseInfoActivity> screen = follow(main.get(), (Class<BaseInfoActivity>) SCREENS[i]);
            // recreate destroys and rebuilds the screen as a rotation would; the header must then
            // load the account again.
            screen.recreate();
            assertTrue(text(screen.get(), R.id.main_nav_header3).endsWith(" 100234"));
            // Finishing each screen leaves main in front for the next item.
            screen.get().finish();
        }
    }

    /** The texts of the visible TextViews under view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Children are visited in index order, depth first; a row holding a title and a value
            // yields the title, then the value.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** A tap on the toolbar's navigation button, as a user opens the drawer. */
    private static void openDrawer(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The navigation button is found as the toolbar's ImageButton child; every ImageButton
        // child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle(screen, true);
    }

    /** Lets the drawer slide until it settles; Robolectric draws no frames, so each frame's computeScroll runs here. */
    private static void settle(Activity screen, boolean open) {
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // At most 100 steps of 16 ms, about 1.6 s of simulated time. The loop stops once the
        // drawer reaches the wanted state, and the assertion below fails if it never does.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START) != open; frame++) {
            // computeScroll advances the drawer's slide by one step, as a drawn frame would.
            drawer.computeScroll();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(open, drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Opens the screen main started, as Android does: main stops behind it; waits for its data. */
    private static BaseInfoActivity away(ActivityController<MainActivity> main, Class<?> screen) {
        @SuppressWarnings("unchecked")
        BaseInfoActivity opened = follow(main.get(), (Class<BaseInfoActivity>) screen).get();
        // Main stops behind the opened screen, as in a real launch; back restarts it.
        main.pause().stop();
        // The screen counts as loaded when its content is visible and its progress view is not.
        await(screen.getSimpleName() + "'s content",
                () -> opened.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE
                        && opened.findViewById(R.id.progress_layout).getVisibility() != View.VISIBLE);
        return opened;
    }

    /** The info screen finished: main comes back and opens the stored screen, or none. */
    private static BaseInfoActivity back(ActivityController<MainActivity> main, Class<?> screen) {
        // Resuming main lets it start any screen chosen from the finished one's drawer; the idle
        // runs that work before it is read.
        main.restart().resume();
        shadowOf(getMainLooper()).idle();
        if (screen != null) return away(main, screen);
        // A null next started activity shows main started nothing on its return.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        return null;
    }
}
