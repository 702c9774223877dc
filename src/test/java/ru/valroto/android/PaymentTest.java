/*
 * Opens the payment screen from main's info card and checks its hint dialog, its debt list and
 * header, and its pay dialog. A valid payment creates an order on the stub server and opens the
 * gateway page. Malformed sums are refused by toast, and an account that cannot pay online is
 * offered bank links instead. Server state is read back to show whether an order was created.
 */
package ru.valroto.android;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ru.valroto.android.ui.infoactivities.PaymentActivity;
import ru.valroto.android.ui.mainactivities.MainActivity;
import stubserver.State;

/** A tall screen, so that the payment list shows all its rows at once. */
@Config(qualifiers = "h2000dp")
public class PaymentTest extends AppTest {

    @Test
    public void showsDebtsAndPaysOnGatewayPage() {
        // USER's account can pay online, unlike petrova's in the last test.
        PaymentActivity payment = openPayment(signIn(USER, PASSWORD).get());

        // The hint dialog appears on entry and is dismissed through its positive button before the
        // rows are checked.
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertTrue(NavigationTest.texts(hint.getWindow().getDecorView()).containsAll(
                asList(string(R.string.payment_info_header), string(R.string.payment_info_message))));
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(hint.isShowing());

        awaitRows(payment);
        // texts keeps only visible TextViews, so the list flattens into section headers and four
        // lines per service.
        List<String> rows = NavigationTest.texts(payment.findViewById(R.id.payment_rv));
        // The first nine texts are the payable section header and two services of four lines each.
        assertEquals(asList(
                "Можно оплатить",
                "Содержание жилого помещения", "Поставщик: ООО «Жилсервис»", "Долг: 1562.0 руб.", "Пени: 4.2 руб.",
                "Вывоз ТБО", "Поставщик: ООО «Жилсервис»", "Долг: 171.6 руб.", "Пени: 0.0 руб."),
                rows.subList(0, 9));
        // Index 13 follows the header and three four-line services (1 + 3 × 4 = 13), so the
        // non-payable section starts right after them.
        assertEquals("Нельзя оплатить онлайн", rows.get(13));
        assertEquals(asList("Водоотведение", "Поставщик: АО «Водоканал»", "Долг: 488.88 руб.", "Пени: 0.0 руб."),
                rows.subList(rows.size() - 4, rows.size()));
        assertEquals("Долг: 1783.87 руб.", text(payment, R.id.payment_header_main));
        assertEquals("Пени: 4.2 руб.", text(payment, R.id.payment_header_fine));

        // The dialog opens prefilled with the header's debt and fine, the fine written with two
        // decimals.
        AlertDialog dialog = payDialog(payment);
        assertEquals("1783.87", sum(dialog, R.id.payment_dialog_to_pay).getText().toString().trim());
        assertEquals("4.20", sum(dialog, R.id.payment_dialog_to_fine).getText().toString().trim());
        type(payment, sum(dialog, R.id.payment_dialog_to_pay), "1000.50");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await("the payment page", () -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent tab = shadowOf(payment).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The gateway sum is the typed main sum plus the prefilled fine: 1000.50 + 4.20 = 1004.70,
        // with order id 1 in the path.
        assertEquals("https://pay.valroto.example/order/1/?sum=1004.70", tab.getData().toString());
        State.Order order = server.read(s -> s.orders.get(0));
        // The server order keeps account, main sum and fine apart, with exact values, hence the
        // zero delta.
        assertEquals(1, order.accountId);
        assertEquals(1000.5, order.mainSum, 0);
        assertEquals(4.2, order.fineSum, 0);
    }

    @Test
    public void wrongSumsAreRefusedWithoutOrder() {
        PaymentActivity payment = openPayment(signIn(USER, PASSWORD).get());
        awaitRows(payment);
        // Each case gives a main sum, a fine sum and the expected toast. More than two decimals
        // gives payment_wrong_double; the other two cases give payment_wrong_sum.
        String[][] cases = {
                {"100.125", "0", string(R.string.payment_wrong_double)},
                {"100", "4.205", string(R.string.payment_wrong_double)},
                {"0.5", string(R.string.payment_sum_null), string(R.string.payment_wrong_sum)},
                {"0.", ".", string(R.string.payment_wrong_sum)}};
        for (String[] sums : cases) {
            AlertDialog dialog = payDialog(payment);
            type(payment, sum(dialog, R.id.payment_dialog_to_pay), sums[0]);
            type(payment, sum(dialog, R.id.payment_dialog_to_fine), sums[1]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the toast posted by the check appear before toast() reads it.
            shadowOf(getMainLooper()).idle();
            assertEquals(sums[2], toast());
        }
        // No case reached the server and no page was opened.
        assertTrue(server.read(s -> s.orders.isEmpty()));
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    @Test
    public void accountThatCantPayOffersBanks() {
        PaymentActivity payment = openPayment(signIn("petrova", "Parol456").get());

        // For this account the bank layout replaces the rows and the FAB.
        await("the banks", () -> payment.findViewById(R.id.payment_layout_if_cant_pay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, payment.findViewById(R.id.payment_rv).getVisibility());
        assertEquals(View.GONE, payment.findViewById(R.id.fab).getVisibility());
        int[][] banks = {{R.id.payment_to_sberbank, R.string.payment_sberbank_url},
                {R.id.payment_to_hmb, R.string.payment_hmb_url}};
        for (int[] bank : banks) {
            click(payment, bank[0]);
            // Each bank button starts an ACTION_VIEW whose data is that bank's URL resource;
            // reading the intent consumes it, so the next bank's intent is read fresh.
            Intent tab = shadowOf(payment).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, tab.getAction());
            assertEquals(string(bank[1]), tab.getData().toString());
        }
        assertTrue(server.read(s -> s.orders.isEmpty()));
    }

    /** The info tab's payment card, then the screen it opens. */
    private static PaymentActivity openPayment(MainActivity main) {
        click(main, R.id.info_card_to_payment);
        return follow(main, PaymentActivity.class).get();
    }

    private static void awaitRows(PaymentActivity payment) {
        RecyclerView rows = payment.findViewById(R.id.payment_rv);
        await("the payment rows", () -> rows.getChildCount() > 0);
    }

    /** The FAB opens the pay dialog. */
    private static AlertDialog payDialog(PaymentActivity payment) {
        click(payment, R.id.fab);
        // The pay dialog fragment is looked up by the tag "tag", and its Dialog is taken as an
        // AlertDialog.
        DialogFragment pay = (DialogFragment) payment.getSupportFragmentManager().findFragmentByTag("tag");
        return (AlertDialog) pay.getDialog();
    }

    private static EditText sum(AlertDialog dialog, int id) {
        // The sum fields live in the dialog's own view tree, not the activity's.
        return dialog.findViewById(id);
    }

    private static String string(int id) {
        // Strings come from the application's resources, so expectations follow the app's texts.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
