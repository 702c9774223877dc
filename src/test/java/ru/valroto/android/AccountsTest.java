/*
 * Drives the accounts tab of the main screen under Robolectric against the stub server. One test
 * adds an account, deletes another and makes the new one the default, checking both the list rows
 * and the server's state. The other checks that adding refuses empty fields without a request and
 * a wrong code by the server's answer. Helpers open the tab, fill in the adding dialog, count
 * requests by the progress dialogs shown and read the rows' headers, idling the main looper where
 * the app's answers arrive.
 */
package ru.valroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.valroto.android.ui.mainactivities.MainActivity;

public class AccountsTest extends AppTest {

    @Test
    public void listAddDeleteAndMakeDefault() {
        MainActivity main = accountsTab();
        assertEquals(Arrays.asList("ЛС № 100234", "ЛС № 200517"), rows(main));

        // Spinner position 1 is used here; the server check below finds the new account under city
        // "02".
        add(main, "200950", 1, "5R7N1X");
        // The list changes only after the server answers, so the test waits instead of asserting
        // at once.
        await("the added account", () -> rows(main).size() == 3);
        assertEquals("ЛС № 200950", rows(main).get(2));
        assertTrue(ShadowToast.showedToast(string(R.string.accounts_added)));
        assertEquals("ivanov", server.read(s -> s.account("02", "200950").user));
        // After adding, the screen stays on the accounts tab, position 1.
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());

        // Deleting the second row, 200517, asks for confirmation; the request goes out only on the
        // positive button.
        row(main, 1).findViewById(R.id.acc_lv_item_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the shorter list", () -> rows(main).equals(Arrays.asList("ЛС № 100234", "ЛС № 200950")));
        // The account stays on the server with no user, so deleting here unlinks it from the user.
        assertNull(server.read(s -> s.account("02", "200517").user));

        row(main, 1).findViewById(R.id.acc_lv_item_activate).performClick();
        // The drawer header ends with the default account's number once the change is applied.
        await("the new default", () -> text(main, R.id.main_nav_header3).endsWith(" 200950"));
        assertEquals(4, (int) server.read(s -> s.user("ivanov").defaultAccountId));
        TextView activated = row(main, 1).findViewById(R.id.acc_lv_item_activate);
        assertFalse(activated.isEnabled());
        // Empty bounds would draw nothing, so non-empty bounds mean the check icon is visible.
        assertFalse("no check icon shown", activated.getCompoundDrawables()[0].getBounds().isEmpty());
        // Only the default row's activate control is disabled; the other row's stays clickable.
        assertTrue(row(main, 0).findViewById(R.id.acc_lv_item_activate).isEnabled());
    }

    @Test
    public void addingRefusesEmptyNumberEmptyCodeAndWrongCode() {
        MainActivity main = accountsTab();
        // Counting starts after the tab is open, so only the requests made by adding are measured.
        long sent = requests();

        add(main, "", 1, "5R7N1X");
        assertEquals(string(R.string.accounts_adding_acc_null_error), toast());
        add(main, "200950", 1, "");
        assertEquals(string(R.string.accounts_adding_code_null_error), toast());
        assertEquals("requests sent", sent, requests());

        add(main, "200950", 1, "5R7N1Y");
        // The wrong code does reach the server, and its 400 answer becomes the toast text.
        await("the refusal", () -> "Bad Request(400)".equals(toast()));
        assertEquals(sent + 1, requests());
        assertNull(server.read(s -> s.account("02", "200950").user));
        assertEquals(2, rows(main).size());
    }

    private static MainActivity accountsTab() {
        MainActivity main = signIn();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling lets the tab switch and the list's loading run before the caller reads the rows.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the adding dialog with the FAB, fills it in as a user would and presses Add. */
    private static void add(MainActivity main, String number, int city, String code) {
        click(main, R.id.fab_accs_add);
        // The FAB click shows this dialog fragment under the tag "acc_add"; click already idled
        // the looper, so it exists here.
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("acc_add");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.accounts_adding_accET)).setText(number);
        ((Spinner) dialog.findViewById(R.id.accounts_adding_citySpinner)).setSelection(city);
        ((EditText) dialog.findViewById(R.id.accounts_adding_codeET)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the app's checks and starts any request before the caller looks at toasts or
        // the list.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every request from the main screen shows a progress dialog first. */
    private static long requests() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    private static View row(MainActivity main, int i) {
        // getChildAt sees only the rows currently laid out, so positions here are on-screen rows.
        return ((ListView) main.findViewById(R.id.accounts_lv)).getChildAt(i);
    }

    /** The headers of the account rows the list shows. */
    private static List<String> rows(MainActivity main) {
        ListView list = main.findViewById(R.id.accounts_lv);
        List<String> rows = new ArrayList<>();
        // Before the list exists this returns an empty list, so await conditions can poll it
        // early.
        if (list == null) return rows;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.acc_lv_item_header)).getText().toString());
        }
        return rows;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
