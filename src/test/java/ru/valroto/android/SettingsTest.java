/*
 * Drives the settings tab of the main screen against the test server: email confirmation, the
 * password reset letter, a password change through its dialog, and saving the email and phone.
 * Each step presses a view, then waits for the server's state or the screen's text, because the
 * requests finish later than the click. settingsTab signs in and opens the tab, and changePassword
 * fills and submits the dialog. The second test checks the refusals the dialog shows as toasts
 * (empty fields, mismatch) before a wrong old password that the server refuses.
 */
package ru.valroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import ru.valroto.android.ui.mainactivities.MainActivity;

public class SettingsTest extends AppTest {

    /**
     * The result text that settings_tv_pass_result shows after a successful change.
     */
    private static final String DONE = "Пароль успешно изменен";

    @Test
    public void confirmEmailResetAndChangePasswordAndSaveContacts() {
        // This user has an email but no phone, unlike USER in the second test.
        MainActivity main = settingsTab("petrova", "Parol456");
        assertEquals("petrova", text(main, R.id.settings_tv_login));
        assertEquals("petrova@example.ru", text(main, R.id.settings_et_email));
        assertEquals("", text(main, R.id.settings_et_phone));

        // Buttons pressed with no field focused, as in touch mode.
        click(main, R.id.settings_btn_email_confirm);
        // The server counts confirmation requests; exactly one press must send exactly one.
        await("the confirmation request", () -> server.read(s -> s.user("petrova").confirmationRequests) == 1);
        // Once the confirmation is sent, its button hides and the confirmed label shows in its
        // place.
        assertEquals(View.GONE, main.findViewById(R.id.settings_btn_email_confirm).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.settings_tv_email_confirmed).getVisibility());

        click(main, R.id.settings_btn_pass_reset);
        await("the reset letter", () -> text(main, R.id.settings_tv_pass_result).equals(string(R.string.settings_pass_reseted)));
        // The reset letter goes once, to the email the server holds for the user.
        assertEquals("[petrova@example.ru]", server.read(s -> s.resetEmails.toString()));

        changePassword(main, "Parol456", "NewParol789", "NewParol789");
        await("the password result", () -> text(main, R.id.settings_tv_pass_result).equals(DONE));
        assertEquals("NewParol789", server.read(s -> s.user("petrova").password));

        // A save with nothing changed still reports success and leaves the server's email as it
        // was.
        click(main, R.id.fab_settings_accept);
        await("the unchanged save", () -> ShadowToast.showedToast("Настройки учетной записи сохранены"));
        assertEquals("petrova@example.ru", server.read(s -> s.user("petrova").email));

        type(main, R.id.settings_et_email, "petrova@mail.example.ru");
        type(main, R.id.settings_et_phone, "+79227654321");
        click(main, R.id.fab_settings_accept);
        // The phone is awaited first; the email is sent by the same save, so it is checked at once
        // after.
        await("the saved settings", () -> "+79227654321".equals(server.read(s -> s.user("petrova").phone)));
        assertEquals("petrova@mail.example.ru", server.read(s -> s.user("petrova").email));
        // Saving rebuilds the tabs, so the test waits for the new phone text and then checks that
        // the settings tab, at index 2, is still selected.
        await("the settings tab", () -> text(main, R.id.settings_et_phone).equals("+79227654321"));
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());
        // On the rebuilt tabs, a switch hides the settings button and shows the accounts one.
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Moves the main looper's clock one second on, so that work the tab switch posts with a
        // delay has run before the buttons are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.fab_settings_accept).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_accs_add).getVisibility());

        // The stored login still holds the old password: the next start asks for the new one.
        settingsTab("petrova", "NewParol789");
    }

    @Test
    public void passwordChangeRefusesEmptyMismatchedAndWrongOld() {
        MainActivity main = settingsTab(USER, PASSWORD);
        // USER, unlike petrova, has a stored phone.
        assertEquals("+79221234567", text(main, R.id.settings_et_phone));

        // These three refusals are asserted right after the press, with no wait, so they must
        // appear at once.
        changePassword(main, "", "Qwerty456", "Qwerty456");
        assertEquals("Все поля должны быть заполнены", toast());
        changePassword(main, PASSWORD, "", "");
        assertEquals("Все поля должны быть заполнены", toast());
        changePassword(main, PASSWORD, "Qwerty456", "Qwerty457");
        assertEquals("Новый пароль и подтверждение должны совпадать", toast());

        changePassword(main, "Qwerty000", "Qwerty456", "Qwerty456");
        // A wrong old password passes the dialog's own checks, and the server answers it with 400.
        await("the refusal", () -> "400 (Bad Request)".equals(toast()));
        assertEquals(PASSWORD, server.read(s -> s.user(USER).password));
        // After the refusal the password is unchanged on the server, and the result text does not
        // report success.
        assertFalse(text(main, R.id.settings_tv_pass_result).equals(DONE));
    }

    /** Opens the password dialog with its button, fills it in and presses Change. */
    private static void changePassword(MainActivity main, String old, String fresh, String repeat) {
        // The button opens the dialog as a fragment tagged pass_change; the lookup below depends
        // on that tag.
        click(main, R.id.settings_btn_pass_edit);
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("pass_change");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.settings_dialog_pass_old)).setText(old);
        ((EditText) dialog.findViewById(R.id.settings_dialog_pass_new)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.settings_dialog_pass_repeat)).setText(repeat);
        // The positive button is the one that submits the change.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper, so that toasts and the dialog's effects are in
        // place before the caller checks them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app, logs in through the login screen as the given user and opens the settings tab. */
    private static MainActivity settingsTab(String user, String password) {
        MainActivity main = signIn(user, password).get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Guards that the tab shows the user who just signed in, not a previous one.
        assertEquals(user, text(main, R.id.settings_tv_login));
        return main;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
