/*
 * Opens the payment list from main's info card and checks its first page: five payments, newest
 * first, with values read from several rows. Rows are read by having the adapter build a fresh
 * view, so no row needs to be laid out on screen. Two payments' details are opened through their
 * rows' buttons, and their line lists are checked, including the totals row at the end.
 */
package ru.valroto.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import ru.valroto.android.ui.infoactivities.PaysActivity;
import ru.valroto.android.ui.infoactivities.PaysDetailsActivity;
import ru.valroto.android.ui.mainactivities.MainActivity;

public class PaysTest extends AppTest {

    @Test
    public void firstPageNewestFirstAndEachRowOpensItsDetails() {
        MainActivity main = signIn();
        main.findViewById(R.id.info_card_to_pays).performClick();
        PaysActivity pays = follow(main, PaysActivity.class).get();
        // The list loads asynchronously, so the test waits for the content layout to show.
        await("the payments", () -> pays.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);

        // Five rows on the first page; 1117 at the top and 0717 at the bottom show the
        // newest-first order.
        assertEquals(5, list(pays, R.id.pays_listview).getAdapter().getCount());
        assertEquals("Платеж № 1117-100234", cell(pays, R.id.pays_listview, 0, R.id.pays_item_pay_num));
        assertEquals("от 2017-11-09", cell(pays, R.id.pays_listview, 0, R.id.pays_item_pay_date));
        assertEquals("1779.30", cell(pays, R.id.pays_listview, 0, R.id.pays_item_pay_pay));
        assertEquals("1787.11", cell(pays, R.id.pays_listview, 0, R.id.pays_item_pay_sum));
        // A payment with no known bank shows this placeholder text.
        assertEquals("не определен", cell(pays, R.id.pays_listview, 1, R.id.pays_item_pay_bank));
        assertEquals("Платеж № 0717-100234", cell(pays, R.id.pays_listview, 4, R.id.pays_item_pay_num));

        PaysDetailsActivity newest = details(pays, 0);
        assertEquals("Номер платежа: 1117-100234", text(newest, R.id.pays_details_num));
        assertEquals(4, list(newest, R.id.pays_details_lv).getAdapter().getCount());
        assertEquals("Электроэнергия ОДН", cell(newest, R.id.pays_details_lv, 2, R.id.pays_details_service));
        // Four rows put the totals row at index 3. Its 1779.30 + 7.81 = 1787.11 matches the list
        // row's paid sum and total.
        assertTotals(newest, 3, "1779.30", "7.81", "1787.11");

        PaysDetailsActivity september = details(pays, 2);
        assertEquals(7, list(september, R.id.pays_details_lv).getAdapter().getCount());
        assertEquals("4.80", cell(september, R.id.pays_details_lv, 3, R.id.pays_details_fine));
        assertEquals("194.85", cell(september, R.id.pays_details_lv, 3, R.id.pays_details_sum));
        // Seven rows put the totals row at index 6; 2575.79 + 20.42 = 2596.21.
        assertTotals(september, 6, "2575.79", "20.42", "2596.21");
    }

    /** Presses the details button of a payment's row and follows to the screen it opens. */
    private static PaysDetailsActivity details(PaysActivity pays, int position) {
        ListView list = list(pays, R.id.pays_listview);
        // getView with a null convertView inflates a new row bound to position, so its details
        // button can be clicked without the list laying it out.
        list.getAdapter().getView(position, null, list).findViewById(R.id.pays_item_btn_details).performClick();
        PaysDetailsActivity details = follow(pays, PaysDetailsActivity.class).get();
        // Details load asynchronously, so the test waits for the content layout before returning.
        await("the payment's lines", () -> details.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return details;
    }

    /**
     * The totals row is labelled "Всего" and carries paid sum, fine and overall total in the same
     * columns as the service lines.
     */
    private static void assertTotals(Activity details, int row, String sum, String fine, String overall) {
        assertEquals("Всего", cell(details, R.id.pays_details_lv, row, R.id.pays_details_service));
        assertEquals(sum, cell(details, R.id.pays_details_lv, row, R.id.pays_details_pay));
        assertEquals(fine, cell(details, R.id.pays_details_lv, row, R.id.pays_details_fine));
        assertEquals(overall, cell(details, R.id.pays_details_lv, row, R.id.pays_details_sum));
    }

    private static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String cell(Activity activity, int listId, int position, int id) {
        ListView list = list(activity, listId);
        // Each call inflates a fresh row view for position and reads one cell's text from it.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
