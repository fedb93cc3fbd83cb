/*
 * Checks under Robolectric that AppAlertDialog, made from a launched LaunchActivity with a plain
 * string or a string resource, shows that text as its title and an OK button. By default the
 * button dismisses the dialog, and setButton can swap in a different listener and label.
 */
package org.telegram.ui.Pythonsoft.pythongram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.funrooz.pythongram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LaunchActivityTest;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AppAlertDialogTest {

    @Test
    public void showsItsTitleAndTheButtonDismissesIt() {
        LaunchActivity activity = LaunchActivityTest.launch().get();
        // The plain-string form uses the text as the title exactly as given.
        AppAlertDialog dialog = AppAlertDialog.getInstance(activity, "Saved");
        dialog.show();
        assertEquals("Saved", ((TextView) dialog.findViewById(R.id.dialog_alert_title)).getText().toString());
        Button button = (Button) dialog.findViewById(R.id.dialog_alert_button);
        assertEquals("OK", button.getText().toString());
        button.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setButtonRunsTheGivenListenerInstead() {
        LaunchActivity activity = LaunchActivityTest.launch().get();
        // The resource form resolves the id to its text, which the test checks against the English
        // string.
        AppAlertDialog dialog = AppAlertDialog.getInstance(activity, R.string.ErrorOccurred);
        final AtomicInteger clicks = new AtomicInteger();
        // A null label keeps the default OK text, so this call changes only what a click does.
        dialog.setButton((String) null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.incrementAndGet();
            }
        });
        dialog.show();
        assertEquals("An error occurred, try again", ((TextView) dialog.findViewById(R.id.dialog_alert_title)).getText().toString());
        Button button = (Button) dialog.findViewById(R.id.dialog_alert_button);
        assertEquals("OK", button.getText().toString());
        button.performClick();
        assertEquals(1, clicks.get());
        // The given listener replaces the default dismissal, so after exactly one click the dialog
        // is still showing.
        assertTrue(dialog.isShowing());

        // The label is updated on the same Button taken earlier, so the dialog changes its
        // existing view rather than building a new one.
        dialog.setButton(R.string.Close, null);
        assertEquals("Close", button.getText().toString());
    }
}
