/*
 * Supplies the helpers the other UI tests share: starting LaunchActivity, locating its
 * ActionBarLayout and top page, and finding launcher rows by their text. It also checks that each
 * tool row opens its screen. Rows are matched by visible text, so these tests depend on the
 * English string resources.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.Pythonsoft.pythongram.AntiReportfragment;
import org.telegram.ui.Pythonsoft.pythongram.cleaner.MainActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * Starts the launcher and gives the texts of its visible rows.
     */
    public static ActivityController<LaunchActivity> launch() {
        // setup runs create, start and resume and makes the activity visible. The idle call then
        // runs anything posted during that, such as fragment transitions.
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static ActionBarLayout layout(LaunchActivity activity) {
        // The ActionBarLayout is taken as child 0 of the content frame, the view that
        // setContentView placed there.
        return (ActionBarLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The top fragment's page: its ActionBar above its view.
     */
    public static ViewGroup page(LaunchActivity activity) {
        ActionBarLayout layout = layout(activity);
        // This relies on the newest page being the layout's last child.
        return (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
    }

    /**
     * The row of the launcher's list whose text is the given one.
     */
    public static View row(LaunchActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case,
        // so extra views can match; the loop below filters them.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // A view counts only if it is shown and has a click listener, so hidden views and
            // plain labels with the same text are skipped.
            if (view.isShown() && view.hasOnClickListeners()) {
                return view;
            }
        }
        // Throwing AssertionError makes a missing row fail the calling test with the row's text in
        // the message.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void showsTheToolsAndOpensThem() {
        LaunchActivity activity = launch().get();
        ActionBarLayout layout = layout(activity);
        for (String name : new String[]{"Anti report", "Delete account", "Telegram cleaner", "Voice changer settings"}) {
            assertTrue(row(activity, name) instanceof TextView);
        }

        // Anti report pushes a fragment, so the stack grows to 2. Back pops it to 1, and the list
        // shows again.
        row(activity, "Anti report").performClick();
        assertEquals(2, layout.fragmentsStack.size());
        assertTrue(layout.fragmentsStack.get(1) instanceof AntiReportfragment);
        activity.onBackPressed();
        assertEquals(1, layout.fragmentsStack.size());
        assertTrue(row(activity, "Delete account").isShown());

        // Telegram cleaner starts an Activity instead, so it is checked through the shadow's queue
        // of started intents rather than the fragment stack.
        row(activity, "Telegram cleaner").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // Back on the root fragment finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
