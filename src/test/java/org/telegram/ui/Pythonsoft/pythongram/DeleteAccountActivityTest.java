/*
 * Drives DeleteAccountActivity through its three steps (phone, login password, confirmation code)
 * against a local HTTPS MyTelegramServer that is started once for the whole class. Each step page,
 * the action bar menu and the input fields are reached by fixed child positions, and each page's
 * result line is its next-to-last child. Requests run on other threads, so waitFor alternates
 * sleeping with advancing the main looper until the screen changes. Progress is kept in the
 * "delete_account" preferences under phone and random_hash, which lets a new launch resume at the
 * password step and lets cancel start over.
 */
package org.telegram.ui.Pythonsoft.pythongram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.mytelegram.MyTelegramServer;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LaunchActivityTest;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {
    /**
     * The server is shared by every test and keeps its accounts in memory, so each test uses its
     * own phone number (…0001, …0002, …0003) to avoid seeing another test's account.
     */
    private static MyTelegramServer server;

    private LaunchActivity activity;
    private DeleteAccountActivity screen;
    private ViewGroup[] steps;
    private ViewGroup menu;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MyTelegramServer("target/mytelegram.p12", "changeit", 443);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private void openScreen() {
        activity = LaunchActivityTest.launch().get();
        // Clicking the row pushes the screen as the second fragment, which is why index 1 of the
        // stack is cast to DeleteAccountActivity.
        LaunchActivityTest.row(activity, "Delete account").performClick();
        screen = (DeleteAccountActivity) LaunchActivityTest.layout(activity).fragmentsStack.get(1);
        ViewGroup page = LaunchActivityTest.page(activity);
        // These paths are fixed. The menu is child 2 of child 0 of child 0 of the page, and the
        // step pages are the first three children of child 0 of child 1. Any change to the
        // screen's layout breaks these casts.
        menu = (ViewGroup) ((ViewGroup) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getChildAt(2);
        ViewGroup pages = (ViewGroup) ((ViewGroup) page.getChildAt(1)).getChildAt(0);
        steps = new ViewGroup[]{(ViewGroup) pages.getChildAt(0), (ViewGroup) pages.getChildAt(1), (ViewGroup) pages.getChildAt(2)};
    }

    private View view(int step, int index) {
        return steps[step].getChildAt(index);
    }

    private TextView result(int step) {
        // For example, a step page with 8 children has its result line at index 6.
        return (TextView) view(step, steps[step].getChildCount() - 2);
    }

    /**
     * Presses the menu item with the given id (1 Done, 2 cancel).
     */
    private void press(int id) {
        menuItem(id).performClick();
    }

    private ActionBarMenuItem menuItem(int id) {
        // Only id 2 maps to the first child (cancel); every other id falls to the second child
        // (Done).
        return (ActionBarMenuItem) menu.getChildAt(id == 2 ? 0 : 1);
    }

    /**
     * Runs the main looper, with the requests on their own threads, until the condition holds.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait gives up after 15 s. In each round it sleeps 20 ms so the request threads can
        // run, then advances the main looper by 100 ms so the results they posted are delivered.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The field index differs per step: 2 for the phone, 4 for the password and 6 for the code.
     */
    private void typeAndPress(int step, int field, String text) {
        ((EditText) view(step, field)).setText(text);
        press(1);
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences("delete_account", Context.MODE_PRIVATE);
    }

    @Test
    public void deletesTheAccountInThreeSteps() throws Exception {
        openScreen();
        String phone = "+989121110001";
        // The phone request goes to the server, so the test waits until step 1 is shown and step 0
        // is gone.
        typeAndPress(0, 2, phone);
        waitFor(() -> steps[1].getVisibility() == View.VISIBLE && steps[0].getVisibility() == View.GONE);
        assertEquals(phone, ((TextView) view(1, 2)).getText().toString());
        // The phone is saved once the password request succeeds, and this saved value is what a
        // later launch resumes from.
        assertEquals(phone, preferences().getString("phone", null));

        // passwordFor returns the password the server made for this phone, in place of the user
        // reading it from their messages.
        typeAndPress(1, 4, server.passwordFor(phone));
        waitFor(() -> steps[2].getVisibility() == View.VISIBLE && steps[1].getVisibility() == View.GONE);
        // A successful login removes the saved random_hash from the preferences.
        assertFalse(preferences().contains("random_hash"));

        // The code shown in view 4 of the last step is copied into its field 6 to confirm.
        typeAndPress(2, 6, ((TextView) view(2, 4)).getText().toString());
        waitFor(() -> result(2).getText().toString().equals("Your account has been deleted"));
        // Success is shown in green, while refused input is shown in red (0xffff0000).
        assertEquals(0xff00ff00, result(2).getCurrentTextColor());
        assertTrue(server.isDeleted(phone));
    }

    @Test
    public void eachStepRefusesBadInput() throws Exception {
        openScreen();
        // A number without the leading + is refused before any request is made, which is why no
        // wait is needed before the assertion.
        typeAndPress(0, 2, "989121110002");
        assertEquals("The number must start with +", result(0).getText().toString());
        assertEquals(0xffff0000, result(0).getCurrentTextColor());

        String phone = "+989121110002";
        typeAndPress(0, 2, phone);
        waitFor(() -> steps[1].getVisibility() == View.VISIBLE);

        // An empty password is also refused locally.
        typeAndPress(1, 4, "");
        assertEquals("Enter the password", result(1).getText().toString());

        // A wrong password reaches the server, which answers 400. The screen then stays on step 1
        // with Done still visible, so the user can try again.
        typeAndPress(1, 4, "wrong");
        waitFor(() -> result(1).getText().toString().equals("An error occurred, try again"));
        assertEquals(View.VISIBLE, menuItem(1).getVisibility());
        assertEquals(View.VISIBLE, steps[1].getVisibility());

        // A failed login returns before the server clears its random_hash, so the right password
        // is still accepted afterwards.
        typeAndPress(1, 4, server.passwordFor(phone));
        waitFor(() -> steps[2].getVisibility() == View.VISIBLE);
        // A code that differs from the shown one is refused before the delete request, so the
        // account is not deleted.
        typeAndPress(2, 6, "1");
        assertEquals("The code does not match", result(2).getText().toString());
        assertFalse(server.isDeleted(phone));
    }

    @Test
    public void resumesAtThePasswordAndCancelStartsOver() {
        // This first launch only supplies a Context for seeding the preferences. commit() writes
        // synchronously, so the values are in place when openScreen launches the screen again.
        LaunchActivity first = LaunchActivityTest.launch().get();
        first.getSharedPreferences("delete_account", Context.MODE_PRIVATE).edit()
                .putString("phone", "+989121110003").putString("random_hash", "abc").commit();
        openScreen();
        assertEquals(View.VISIBLE, steps[1].getVisibility());
        assertEquals("+989121110003", ((TextView) view(1, 2)).getText().toString());
        // When the screen resumes from saved state, the cancel item is shown.
        assertEquals(View.VISIBLE, menuItem(2).getVisibility());

        // Cancel returns to step 0 and removes both saved keys.
        press(2);
        assertEquals(View.VISIBLE, steps[0].getVisibility());
        assertEquals(View.GONE, steps[1].getVisibility());
        assertFalse(preferences().contains("phone"));
        assertFalse(preferences().contains("random_hash"));

        ThemeDescription[] descriptions = screen.getThemeDescriptions();
        assertEquals(39, descriptions.length);
        // The array holds null entries, so any code that walks it must skip them.
        assertNull(descriptions[5]);
        assertEquals("windowBackgroundWhiteHintText", descriptions[38].getCurrentKey());
    }
}
