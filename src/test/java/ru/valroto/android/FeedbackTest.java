/*
 * Signs in, opens the feedback screen from the main drawer and recreates it. It then checks that
 * exactly one help fragment is attached and that its visible texts come in a fixed order. Each
 * listed item is clicked through its row and must raise the toast paired with it.
 */
package ru.valroto.android;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import ru.valroto.android.ui.mainactivities.FeedbackActivityNew;
import ru.valroto.android.ui.mainactivities.MainActivity;

public class FeedbackTest extends AppTest {

    @Test
    public void drawerOpensHelpCardsWhoseItemsAnswer() {
        MainActivity main = signIn();
        NavigationTest.pick(main, R.id.item_main_feedback);
        // follow hands back a controller for the screen main started, so the screen can be
        // recreated below.
        ActivityController<FeedbackActivityNew> screen = follow(main, FeedbackActivityNew.class);
        // Recreated, as on a rotation, the screen shows its one help fragment again.
        screen.recreate();
        FeedbackActivityNew feedback = screen.get();
        // A child count above one would mean recreation stacked a second fragment on top of the
        // restored one.
        assertEquals(1, ((ViewGroup) feedback.findViewById(R.id.feedback_fragment)).getChildCount());

        View cards = feedback.findViewById(R.id.feedback_fragment);
        List<String> shown = NavigationTest.texts(cards);
        assertEquals(asList(feedback.getString(R.string.app_name), "Версия", "1.0", "Список изменений",
                "Контакты", "Телефон", "+7 000 000-00-00", "Email поддержки", "support@example.com",
                "Email разработчиков", "app@example.com", "Адрес", "г. Город, ул. Примерная, д. 1"), shown);

        // Each pair is the label to look up and the toast text a click on its row should show.
        String[][] items = {{"Список изменений", "changelog; replace with action"},
                {"Телефон", "phone; replace with action"},
                {"Email поддержки", "email 1; replace with action"},
                {"Адрес", "address; replace with action"}};
        for (String[] item : items) {
            ((View) find(cards, item[0]).getParent().getParent()).performClick();
            // Idling the main looper runs the posted click work, so the toast exists before
            // toast() reads it.
            shadowOf(getMainLooper()).idle();
            assertEquals(item[1], toast());
        }
    }

    /**
     * findViewsWithText matches views whose text contains the label, ignoring case, and lists them
     * in tree order; the first match is taken.
     */
    private static TextView find(View cards, String text) {
        ArrayList<View> found = new ArrayList<>();
        cards.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // A missing label fails with its name in the message, not with an
        // IndexOutOfBoundsException from get(0).
        assertFalse("no " + text, found.isEmpty());
        return (TextView) found.get(0);
    }
}
