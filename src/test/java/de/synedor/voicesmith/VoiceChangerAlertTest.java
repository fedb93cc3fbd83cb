/*
 * Drives the voice changer sheet through the launcher under Robolectric. Each test opens
 * LaunchActivity, clicks the tools row and takes the latest dialog as the sheet. It then finds
 * cells in the sheet's view tree by type and checks both the widgets and the values stored in the
 * mainconfig SharedPreferences. One test covers the type radios, the confirmation switch and the
 * Close button. The other covers the speed list, the semitone picker and dismissal by touch.
 */
package de.synedor.voicesmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.ui.Cells.RadioCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.NumberPicker;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LaunchActivityTest;
import org.telegram.ui.Pythonsoft.pythongram.TextDescriptionCell;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VoiceChangerAlertTest {

    /**
     * A depth-first search that stops descending at a match, so a matching view's own children are
     * never collected. Results come in layout order, which the tests rely on when they index into
     * them.
     */
    private static <T extends View> ArrayList<T> find(View root, Class<T> type, ArrayList<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int a = 0; a < ((ViewGroup) root).getChildCount(); a++) {
                find(((ViewGroup) root).getChildAt(a), type, found);
            }
        }
        return found;
    }

    private static boolean checked(ViewGroup cell) {
        // This relies on the compound button being child 1 of the cell; if the cell's child order
        // changes, every check here breaks.
        return ((CompoundButton) cell.getChildAt(1)).isChecked();
    }

    private VoiceChangerAlert sheet;
    private SharedPreferences preferences;

    private void open() {
        LaunchActivity activity = LaunchActivityTest.launch().get();
        LaunchActivityTest.row(activity, "Voice changer settings").performClick();
        // Runs the work posted on the main looper so that the dialog shown by the click exists
        // before getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (VoiceChangerAlert) ShadowDialog.getLatestDialog();
        // This is the preferences file the sheet writes, so the asserts read what the clicks
        // stored.
        preferences = activity.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    private View root() {
        return sheet.getWindow().getDecorView();
    }

    @Test
    public void storesTheTypeAndTheConfirmation() {
        open();
        ArrayList<RadioCell> radios = find(root(), RadioCell.class, new ArrayList<RadioCell>());
        // Six type radios are expected. With fresh preferences, radio 0 starts checked and the
        // switch starts on.
        assertEquals(6, radios.size());
        assertTrue(checked(radios.get(0)));
        TextCheckCell check = find(root(), TextCheckCell.class, new ArrayList<TextCheckCell>()).get(0);
        assertTrue(checked(check));

        // Clicking radio 3 must store 3 under voice_changer_type and also uncheck every other
        // radio, which the loop verifies.
        radios.get(3).performClick();
        assertEquals(3, preferences.getInt("voice_changer_type", -1));
        for (int a = 0; a < 6; a++) {
            assertEquals(a == 3, checked(radios.get(a)));
        }
        check.performClick();
        // The default of true means this passes only if false was actually stored by the click.
        assertFalse(preferences.getBoolean("confirmatin_audio", true));
        assertFalse(checked(check));

        // The Close button is found by its text among all TextViews, so this lookup depends on the
        // English label.
        find(root(), TextView.class, new ArrayList<TextView>()).stream()
                .filter(view -> view.getText().toString().equals("Close")).findFirst().get().performClick();
        assertTrue(sheet.isDismissed());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void storesAndShowsTheSpeedAndTheSemitone() {
        open();
        ArrayList<TextDescriptionCell> values = find(root(), TextDescriptionCell.class, new ArrayList<TextDescriptionCell>());
        // These are the initial texts of the speed and semitone description cells with fresh
        // preferences.
        assertEquals("Slow", values.get(0).getText().toString());
        assertEquals("5", values.get(1).getText().toString());

        values.get(0).performClick();
        // Choosing list item 2 stores speed 3, switches the type to 1 and relabels the cell Fast,
        // so the stored speed is the item index plus one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(1, preferences.getInt("voice_changer_type", -1));
        assertEquals(3, preferences.getInt("voice_speed", -1));
        assertEquals("Fast", values.get(0).getText().toString());

        // Radio 5 opens the semitone picker dialog, and nothing is stored until a button in that
        // dialog is pressed.
        find(root(), RadioCell.class, new ArrayList<RadioCell>()).get(5).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker numberPicker = find(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<NumberPicker>()).get(0);
        // Twelve minus presses must stop at the picker's minimum of -5, which shows the clamp
        // holds.
        for (int a = 0; a < 12; a++) {
            numberPicker.getChildAt(0).performClick();
        }
        assertEquals(-5, numberPicker.getValue());
        // One plus press after that gives -4.
        numberPicker.getChildAt(2).performClick();
        // The negative button is the one that saves: afterwards, type 5 and semitone -4 are stored
        // and the description cell reads -4.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs any work the button posted before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, preferences.getInt("voice_changer_type", -1));
        assertEquals(-4, preferences.getInt("transpose_semitone", 0));
        assertEquals("-4", values.get(1).getText().toString());

        // A press above the sheet closes it.
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at (10, 2), near the decor view's top-left corner, is sent with no
        // ACTION_UP, so the sheet must dismiss on the down event alone.
        root().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2, 0));
        assertTrue(sheet.isDismissed());
    }
}
