/*
 * Checks the anti-report screen through the launcher. The email dialog must validate a phone
 * number, strip its leading zero and build a mailto Intent. The note and the button area must
 * split the screen into equal halves. The SpamBot dialog must copy an appeal text and open a tg
 * link. Each test opens the screen from the Anti report row and then clicks rows by their English
 * text.
 */
package org.telegram.ui.Pythonsoft.pythongram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.funrooz.pythongram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LaunchActivityTest;

@RunWith(RobolectricTestRunner.class)
public class AntiReportfragmentTest {

    private LaunchActivity openScreen() {
        LaunchActivity activity = LaunchActivityTest.launch().get();
        LaunchActivityTest.row(activity, "Anti report").performClick();
        return activity;
    }

    /**
     * Shared flow: open the email dialog, type the number into num_field, press find, then idle
     * the looper so the started Intent or the field error is in place before the asserts.
     */
    private Dialog send(LaunchActivity activity, String number) {
        LaunchActivityTest.row(activity, "Ask by email").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.num_field)).setText(number);
        dialog.findViewById(R.id.find).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void emailCarriesTheNumberWithoutItsLeadingZero() {
        LaunchActivity activity = openScreen();
        // The spaces and the leading 0 are dropped and +98 is added in front, so " 09121234567 "
        // becomes +989121234567 in both the subject and the body.
        Dialog dialog = send(activity, " 09121234567 ");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:spam@telegram.org", intent.getDataString());
        assertEquals("spam +989121234567", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("My phone number: +989121234567\n"));
        // A successful send dismisses the dialog.
        assertFalse(dialog.isShowing());

        // Empty input sets an error on the field, keeps the dialog open and starts no activity.
        dialog = send(activity, "");
        assertNotNull(((EditText) dialog.findViewById(R.id.num_field)).getError());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Without a mail app startActivity throws: the toast shows and the dialog stays.
        shadowOf(activity.getApplication()).checkActivities(true);
        // This input has no leading zero, and the start fails because no activity resolves the
        // Intent.
        dialog = send(activity, "9121234567");
        // The toast text is compared exactly as stored in the code.
        assertEquals("به نظر میرسد اکانت فعال ایمیل ندارید", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noteAndButtonsShareTheScreenEqually() {
        LaunchActivity activity = openScreen();
        shadowOf(Looper.getMainLooper()).idle();
        // Page child 1 is the fragment view. Its first child is the screen, whose two children are
        // the note at index 0 and the button area at index 1.
        ViewGroup screen = (ViewGroup) ((ViewGroup) LaunchActivityTest.page(activity).getChildAt(1)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) screen.getChildAt(1)).getChildAt(0);
        assertTrue(screen.getChildAt(1).getHeight() > 0);
        // The note and the button area must have the same height.
        assertEquals(screen.getChildAt(0).getHeight(), screen.getChildAt(1).getHeight());
        // The second button's bottom must fit inside its container, so neither button is cut off.
        assertTrue(buttons.getChildAt(1).getBottom() <= buttons.getHeight());
    }

    @Test
    public void botCopiesTheTextAndOpensSpamBot() {
        LaunchActivity activity = openScreen();
        LaunchActivityTest.row(activity, "Ask the SpamBot").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.copyView).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the appeal text on the clipboard and then shows an alert, which is checked
        // through the latest AlertDialog.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Dear Telegram Support, \nMy Telegram account has been spammed"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // On this dialog, find opens the SpamBot chat through a tg resolve link and closes the
        // dialog.
        dialog.findViewById(R.id.find).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tg://resolve?domain=SpamBot", intent.getDataString());
        assertFalse(dialog.isShowing());

        // The action bar's back button closes the screen.
        ((ViewGroup) ((ViewGroup) LaunchActivityTest.page(activity).getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // One fragment left means the screen has popped back to the tools list.
        assertEquals(1, LaunchActivityTest.layout(activity).fragmentsStack.size());
    }
}
