/*
 * Hosts a single ActionBarLayout as the activity's content and pushes ToolsFragment as its first
 * fragment. The back key is handed to that layout, which pops pushed fragments and, per the tests,
 * finishes the activity when only the tools list is left. The tools list builds one clickable
 * TextView per tool. Two rows push fragments onto the same layout, one starts a separate activity
 * through an Intent, and one shows a dialog over the list.
 */
package org.telegram.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.funrooz.pythongram.R;

import de.synedor.voicesmith.VoiceChangerAlert;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Pythonsoft.pythongram.AntiReportfragment;
import org.telegram.ui.Pythonsoft.pythongram.DeleteAccountActivity;
import org.telegram.ui.Pythonsoft.pythongram.cleaner.MainActivity;

/**
 * The start: an ActionBarLayout that first shows the list of the app's tools.
 */
public class LaunchActivity extends Activity {
    /**
     * This is created in onCreate and used by onBackPressed, so back presses before onCreate are
     * not expected.
     */
    private ActionBarLayout actionBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarLayout = new ActionBarLayout(this);
        setContentView(actionBarLayout);
        // ToolsFragment becomes fragmentsStack index 0. The tests expect the stack to return to
        // size 1 after a pushed screen is closed.
        actionBarLayout.presentFragment(new ToolsFragment());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system default of finishing at once is bypassed and the
        // layout decides what back does.
        actionBarLayout.onBackPressed();
    }

    /**
     * One row a tool; each row opens its screen.
     */
    public static class ToolsFragment extends BaseFragment {

        @Override
        public View createView(Context context) {
            // The title comes from string resources through LocaleController under the AppName
            // key, as do all row labels below.
            actionBar.setTitle(LocaleController.getString("AppName", R.string.AppName));
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            // Each listener captures this fragment, so presentFragment pushes onto the same
            // ActionBarLayout and leaves the tools list beneath the new screen.
            addRow(list, LocaleController.getString("AntiReport", R.string.AntiReport), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presentFragment(new AntiReportfragment());
                }
            });
            addRow(list, LocaleController.getString("DeleteAccount", R.string.DeleteAccount), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presentFragment(new DeleteAccountActivity());
                }
            });
            addRow(list, LocaleController.getString("TelegramCleaner", R.string.TelegramCleaner), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cleaner is a separate Activity started with an explicit Intent, so the
                    // fragment stack stays unchanged.
                    getParentActivity().startActivity(new Intent(getParentActivity(), MainActivity.class));
                }
            });
            addRow(list, LocaleController.getString("VoiceChangerSettings", R.string.VoiceChangerSettings), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog takes the activity as its context and this fragment as its second
                    // argument. It is shown over the list without pushing anything.
                    new VoiceChangerAlert(getParentActivity(), ToolsFragment.this).show();
                }
            });
            fragmentView = list;
            return fragmentView;
        }

        private void addRow(LinearLayout list, String text, View.OnClickListener listener) {
            TextView row = new TextView(list.getContext());
            row.setText(text);
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            row.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            // Horizontal alignment follows LocaleController.isRTL, so text sits on the
            // reading-start side, and vertical centring places it in the middle of the 56 dp row.
            row.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
            // The 17 dp on both sides matches TextDescriptionCell's padding.
            row.setPadding(AndroidUtilities.dp(17), 0, AndroidUtilities.dp(17), 0);
            row.setOnClickListener(listener);
            // MATCH_PARENT passes through getSize unchanged while 56 becomes 56 dp, giving
            // full-width rows of a fixed height.
            list.addView(row, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 56));
        }
    }
}
