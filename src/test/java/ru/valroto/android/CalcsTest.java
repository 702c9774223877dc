/*
 * Checks the calculations screen opened from the main screen's info card. The month button, the
 * spinner, the month menu and the details check box each change which sums the list shows, and the
 * expected values come from the stub server's data. A second test stops and restarts the server to
 * check that the failure layout's retry loads the shown or newly picked month. A third passes
 * month dates through a Parcel. The cell helper builds each row from the adapter instead of
 * reading laid-out views.
 */
package ru.valroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Parcel;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.valroto.android.data.responsescommondata.AccDate;
import ru.valroto.android.ui.infoactivities.CalcsActivity;
import ru.valroto.android.ui.infoactivities.adapters.CalcsLVAdapterDetails;
import ru.valroto.android.ui.mainactivities.MainActivity;

public class CalcsTest extends AppTest {

    @Test
    public void monthMenuSpinnerAndDetailsShowTheServersSums() {
        MainActivity main = signIn();
        main.findViewById(R.id.info_card_to_calcs).performClick();
        CalcsActivity calcs = follow(main, CalcsActivity.class).get();
        // The content layout becomes visible only once the server's answer is in, so it marks the
        // end of loading.
        await("the calcs", () -> calcs.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);

        // November 2017, the newest month: header row, six services, totals.
        assertEquals("Ноябрь 2017", text(calcs, R.id.calcs_button_month));
        // With eight rows the totals row sits at position 7, the last one.
        assertEquals(8, list(calcs).getAdapter().getCount());
        assertEquals("Содержание жилого помещения", cell(calcs, 1, R.id.calcs_item_tv1));
        assertEquals("362.78", cell(calcs, 4, R.id.calcs_item_tv2));
        assertEquals("Общий итог", cell(calcs, 7, R.id.calcs_item_tv1));
        assertEquals("3553.09", cell(calcs, 7, R.id.calcs_item_tv2));

        Spinner spinner = calcs.findViewById(R.id.calcs_spinner);
        spinner.setSelection(1);
        // The second spinner entry reloads the sums from the server, so the test waits for the new
        // total before reading other cells.
        await("the fines", () -> "10.90".equals(cell(calcs, 7, R.id.calcs_item_tv2)));
        assertEquals("4.20", cell(calcs, 1, R.id.calcs_item_tv2));
        assertEquals("3.50", cell(calcs, 4, R.id.calcs_item_tv2));

        click(calcs, R.id.calcs_button_month);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        // Three months are offered, newest first, so position 2 is the oldest, September.
        assertEquals(3, items.getAdapter().getCount());
        assertEquals("Сентябрь 2017", ((MenuItem) items.getAdapter().getItem(2)).getTitle().toString());
        // Picking position 1 loads October and, as checked below, puts the spinner back on its
        // first entry.
        items.performItemClick(null, 1, 0);
        await("October", () -> "2737.65".equals(cell(calcs, 7, R.id.calcs_item_tv2)));
        assertEquals("Октябрь 2017", text(calcs, R.id.calcs_button_month));
        assertEquals(0, spinner.getSelectedItemPosition());
        assertEquals("45.70", cell(calcs, 3, R.id.calcs_item_tv2));

        // Ticking details swaps in the details adapter with seven rows; its amount to pay is the
        // month's charge plus the recalculation, for example 553.70 - 79.10 = 474.60.
        calcs.findViewById(R.id.calcs_cb_details).performClick();
        assertTrue(list(calcs).getAdapter() instanceof CalcsLVAdapterDetails);
        assertEquals(7, list(calcs).getAdapter().getCount());
        assertEquals("Горячее водоснабжение", cell(calcs, 4, R.id.calcs_list_item_service));
        assertEquals("АО «Водоканал»", cell(calcs, 4, R.id.calcs_list_item_supplier));
        assertEquals("553.70", cell(calcs, 4, R.id.calcs_list_item_calc_for_month));
        assertEquals("-79.10", cell(calcs, 4, R.id.calcs_list_item_recalc_for_month));
        assertEquals("474.60", cell(calcs, 4, R.id.calcs_list_item_to_pay));
        // The details view ends with the same October total as the plain view.
        assertEquals("2737.65", cell(calcs, 6, R.id.calcs_list_item_to_pay));
    }

    @Test
    public void retryAfterNoServerShowsTheMonthsRows() throws Exception {
        MainActivity main = signIn();
        // Stopping the server after sign-in makes the screen's first load fail.
        stopServer();
        main.findViewById(R.id.info_card_to_calcs).performClick();
        CalcsActivity calcs = follow(main, CalcsActivity.class).get();
        await("the failure layout", () -> calcs.findViewById(R.id.failure_layout).getVisibility() == View.VISIBLE);

        // startServer is the per-test setup; called again it starts the server on the same port
        // and resets its data.
        startServer();
        click(calcs, R.id.failure_btn);
        await("the calcs", () -> calcs.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list(calcs).getVisibility());
        // After the retry the rows are in the list and calcs_result stays hidden.
        assertEquals(View.GONE, calcs.findViewById(R.id.calcs_result).getVisibility());
        assertEquals("3553.09", cell(calcs, 7, R.id.calcs_item_tv2));

        // A month picked while the server is away comes on the retry.
        stopServer();
        click(calcs, R.id.calcs_button_month);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        // The month pick fails while the server is down; the October total after the retry shows
        // the retry asks for the picked month, not November.
        await("the failure layout", () -> calcs.findViewById(R.id.failure_layout).getVisibility() == View.VISIBLE);
        startServer();
        click(calcs, R.id.failure_btn);
        await("October", () -> calcs.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals("2737.65", cell(calcs, 7, R.id.calcs_item_tv2));
    }

    /** The months go to calcs as parcelable extras; an answer may lack a date's month or year. */
    @Test
    public void datesKeepMonthAndYearOrTheirAbsenceThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // The second date has null month and year, as an answer lacking them gives.
        parcel.writeTypedList(Arrays.asList(new AccDate("201711", "Ноябрь 2017", "2017-11-01", 11, 2017),
                new AccDate("201710", "Октябрь 2017", "2017-10-01", null, null)));
        // The position must go back to 0 before reading what was just written.
        parcel.setDataPosition(0);
        List<AccDate> dates = parcel.createTypedArrayList(AccDate.CREATOR);
        // The list is already built, so the parcel can be recycled before the asserts.
        parcel.recycle();
        assertEquals(Integer.valueOf(11), dates.get(0).month);
        assertEquals(Integer.valueOf(2017), dates.get(0).year);
        assertNull(dates.get(1).month);
        assertNull(dates.get(1).year);
        assertEquals("Октябрь 2017", dates.get(1).dateValueStr);
    }

    private static ListView list(CalcsActivity calcs) {
        return calcs.findViewById(R.id.calcs_lv_main);
    }

    private static String cell(CalcsActivity calcs, int position, int id) {
        ListAdapter adapter = list(calcs).getAdapter();
        // getView with no recycled view inflates a fresh row, so a row off screen can be read as
        // well.
        return ((TextView) adapter.getView(position, null, list(calcs)).findViewById(id)).getText().toString();
    }
}
