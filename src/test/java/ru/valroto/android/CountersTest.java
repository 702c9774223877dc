/*
 * Drives the counters screen against the stub server's three counters of account 100234 in city
 * "01": typing readings, confirming them in the upload dialog, and checking what the server stored
 * and how the list shows it after reloading. Other tests check that readings out of range are
 * refused before any dialog, that a refused load shows the failure layout and its retry loads
 * again, and that a counters screen replaced through its own drawer leaves DataManager's
 * callbacks. Rows are read after forcing a layout pass of the RecyclerView, and snackbars are
 * found by walking the window's view tree for the snackbar text id.
 */
package ru.valroto.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.valroto.android.data.DataManager;
import ru.valroto.android.ui.infoactivities.CountersActivity;
import ru.valroto.android.ui.mainactivities.MainActivity;

public class CountersTest extends AppTest {

    @Test
    public void editedReadingsAreConfirmedPostedAndReloaded() {
        CountersActivity counters = openCounters();
        assertEquals(3, rows(counters).getAdapter().getItemCount());
        assertEquals("Холодная вода (кухня)", rowText(counters, 0, R.id.counter_rv_header));
        // Readings are shown right-aligned in a fixed width, hence the leading spaces.
        assertEquals("  235.00", rowText(counters, 1, R.id.counter_rv_input));
        // With nothing typed the upload button is hidden.
        assertEquals(View.GONE, counters.findViewById(R.id.fab_upload).getVisibility());

        // Hints show consumption as typed minus previous: row 1 shows 235.00, so 240 gives 6.50,
        // and row 0's 420.5 giving 8.50 means its previous reading was 412.00.
        type(counters, row(counters, 0).findViewById(R.id.counter_rv_input), "420.5");
        type(counters, row(counters, 1).findViewById(R.id.counter_rv_input), "240");
        // Edited rows turn green50, while the untouched third row keeps indigo30.
        assertEquals(color(R.color.green50), background(counters, 0));
        assertEquals(color(R.color.indigo30), background(counters, 2));
        assertEquals("Показания (расход:     8.50) м³", hint(counters, 0));
        assertEquals("Показания (расход:     6.50) м³", hint(counters, 1));
        assertEquals(View.VISIBLE, counters.findViewById(R.id.fab_upload).getVisibility());
        // Rows bound again, as scrolling binds them, keep one watcher each.
        rows(counters).getAdapter().notifyDataSetChanged();
        List<TextWatcher> watchers = shadowOf((EditText) row(counters, 0).findViewById(R.id.counter_rv_input)).getWatchers();
        // If rebinding attached the same watcher twice, the distinct count would fall below the
        // list's size.
        assertEquals(watchers.size(), watchers.stream().distinct().count());

        click(counters, R.id.fab_upload);
        // The upload dialog is a fragment shown under the tag "tag".
        DialogFragment fragment = (DialogFragment) counters.getSupportFragmentManager().findFragmentByTag("tag");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ListView list = dialog.findViewById(R.id.counters_dialog_content);
        assertEquals("Показания:   420.50", dialogRow(list, 0, R.id.counters_upload_last));
        // Dialog rows must have a positive height in their layout params, or the list would show
        // nothing.
        assertTrue("rows of no height", list.getAdapter().getView(0, null, list).getLayoutParams().height > 0);
        // The check box marks the third, unedited counter green too; the server then records it as
        // posted with value_zero true.
        dialog.findViewById(R.id.counters_dialog_cb).performClick();
        assertTrue(((CheckBox) dialog.findViewById(R.id.counters_dialog_cb)).isChecked());
        assertEquals(color(R.color.green50),
                ((ColorDrawable) list.getAdapter().getView(2, null, list).getBackground()).getColor());
        // The reload builds a new adapter, so a different adapter object marks that it has
        // happened.
        RecyclerView.Adapter before = rows(counters).getAdapter();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await("the counters reloaded", () -> rows(counters).getAdapter() != before
                && counters.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        // The server stores each counter's consumption: 420.5 - 412 = 8.5 and 240 - 235 = 6.5.
        assertEquals(8.5, server.read(s -> counter(s, 0).diff), 0.0001);
        assertEquals(6.5, server.read(s -> counter(s, 1).diff), 0.0001);
        List<Map<String, Object>> closed = server.read(s -> counter(s, 2).posted);
        assertEquals(1, closed.size());
        assertEquals(true, closed.get(0).get("value_zero"));
        // After reloading, the posted 420.50 is the stored reading and row 0 is back to indigo30,
        // while row 1 keeps its 6.50 consumption.
        assertEquals("  420.50", rowText(counters, 0, R.id.counter_rv_input));
        assertEquals("Показания (расход:     6.50) м³", hint(counters, 1));
        assertEquals(color(R.color.indigo30), background(counters, 0));
        // Moving the looper's clock a second lets delayed work run before the button is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("nothing left to upload", View.GONE, counters.findViewById(R.id.fab_upload).getVisibility());
    }

    @Test
    public void readingsBelowStartOrAboveMaximumAreRefusedBeforeTheDialog() {
        CountersActivity counters = openCounters();
        EditText cold = row(counters, 0).findViewById(R.id.counter_rv_input);

        // A lone decimal point counts as 0, below the start.
        type(counters, cold, ".");
        assertNotNull(cold.getError());
        type(counters, cold, "400");
        // 400 is still below the start, so the error stays.
        assertNotNull(cold.getError());
        // Uploading with a row in error shows the incorrect-reading snackbar instead of the
        // dialog.
        click(counters, R.id.fab_upload);
        assertTrue(snackbarShows(counters, string(R.string.counters_error_incorrect)));
        // A snackbar that waits for another to leave is held only weakly, and a collection would
        // drop it; so the first one is let go first, the looper's clock moving it on.
        await("the first snackbar to leave", () -> {
            // Each poll moves the clock 100 ms so the snackbar's display time can run out.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return !snackbarShows(counters, string(R.string.counters_error_incorrect));
        });

        type(counters, cold, "450");
        click(counters, R.id.fab_upload);
        // 450 passes the start but exceeds the counter's 442.0 maximum, which gets its own message
        // naming the counter and the limit.
        assertTrue(snackbarShows(counters, "Показания счетчика Холодная вода (кухня) не могут быть больше 442.0 м³"));

        // Neither refusal opened the dialog, and the server has no posted reading and a zero
        // consumption.
        assertNull(counters.getSupportFragmentManager().findFragmentByTag("tag"));
        assertTrue(server.read(s -> counter(s, 0).posted.isEmpty() && counter(s, 0).diff == 0));
    }

    @Test
    public void refusedLoadShowsCodeAndRetryLoadsAgain() {
        MainActivity main = signIn();
        // The account is unlinked elsewhere (e.g. on the website) while the app is open.
        server.read(s -> s.accounts.get(0).user = null);
        main.findViewById(R.id.info_card_to_counters).performClick();
        CountersActivity counters = follow(main, CountersActivity.class).get();

        // With the account unlinked the server answers 404, which appears as the first line of the
        // failure description and as a toast.
        await("the failure layout", () -> counters.findViewById(R.id.failure_layout).getVisibility() == View.VISIBLE);
        assertEquals("Ошибка", text(counters, R.id.failure_title));
        assertTrue(text(counters, R.id.failure_desc).startsWith("404(Not Found)\n"));
        assertEquals("404(Not Found)", toast());

        // Relinking the account lets the retry load succeed.
        server.read(s -> s.accounts.get(0).user = USER);
        click(counters, R.id.failure_btn);
        await("the counters", () -> counters.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals(3, rows(counters).getAdapter().getItemCount());
    }

    /**
     * Counters picked in their own drawer: the screen finishes, main opens a new one, and Android
     * destroys the old one only then.
     */
    @Test
    public void countersPickedAgainLoadAndTheClosedScreenIsDropped() throws Exception {
        ActivityController<MainActivity> main = signIn(USER, PASSWORD);
        main.get().findViewById(R.id.info_card_to_counters).performClick();
        ActivityController<CountersActivity> old = follow(main.get(), CountersActivity.class);
        // Main is paused and stopped, as when the counters screen covers it.
        main.pause().stop();
        await("the counters", () -> rows(old.get()).getAdapter() != null);

        NavigationTest.pick(old.get(), R.id.item_main_counters);
        old.pause().stop();
        // Main comes back to the front, and the intent it started next is the new counters screen.
        main.restart().resume();
        ActivityController<CountersActivity> counters = Robolectric.buildActivity(CountersActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).create();
        // The old screen's destroy runs between the new screen's create and start, so the new
        // screen must still load after it.
        old.destroy();
        counters.start().postCreate(null).resume().visible();
        await("the new screen's counters", () -> rows(counters.get()).getAdapter() != null);

        // DataManager keeps its listeners in a private static list named callbacks, read by
        // reflection to check the destroyed screen is no longer in it.
        Field callbacks = DataManager.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        assertFalse(((List<?>) callbacks.get(null)).contains(old.get()));
    }

    private static CountersActivity openCounters() {
        MainActivity main = signIn();
        main.findViewById(R.id.info_card_to_counters).performClick();
        CountersActivity counters = follow(main, CountersActivity.class).get();
        await("the counters", () -> rows(counters).getAdapter() != null);
        return counters;
    }

    private static stubserver.State.Counter counter(stubserver.State s, int i) {
        // The server's counters of this account, in the order the list shows them.
        return s.account("01", "100234").counters.get(i);
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.counters_rv);
    }

    /** The row as the screen shows it, after a layout pass of the list. */
    private static View row(Activity activity, int position) {
        RecyclerView rv = rows(activity);
        // A fixed 1080 by 1920 pass makes the RecyclerView lay out its rows; without it
        // findViewHolderForAdapterPosition finds no holder, and a position not laid out gives null
        // and fails here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(Activity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    private static String hint(Activity activity, int position) {
        return ((TextInputLayout) row(activity, position).findViewById(R.id.counter_rv_input_layout)).getHint().toString();
    }

    private static int background(Activity activity, int position) {
        // The cast expects the row's background to be a plain color drawable.
        return ((ColorDrawable) row(activity, position).findViewById(R.id.counter_rv_bg).getBackground()).getColor();
    }

    private static String dialogRow(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static boolean snackbarShows(Activity activity, String message) {
        return shows(activity.getWindow().getDecorView(), message);
    }

    private static boolean shows(View view, String message) {
        // A match needs the design library's snackbar text id and the exact message; the search
        // goes through every child group, so any snackbar in the window counts.
        if (view.getId() == android.support.design.R.id.snackbar_text
                && message.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), message)) return true;
            }
        }
        return false;
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
