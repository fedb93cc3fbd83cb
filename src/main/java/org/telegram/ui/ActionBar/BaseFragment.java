/*
 * Gives each screen a distinct classGuid and the hooks ActionBarLayout calls: createActionBar,
 * createView, onResume, onFragmentDestroy and onBackPressed. parentLayout is set while the
 * fragment is in a layout and cleared when it closes. The helpers that present, finish or show
 * dialogs do nothing once parentLayout is null.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A screen inside an ActionBarLayout: its ActionBar and the view that createView builds.
 */
public class BaseFragment {
    /**
     * Shared by all fragments and incremented without locking.
     */
    private static int lastClassGuid = 0;

    protected View fragmentView;
    protected ActionBarLayout parentLayout;
    protected ActionBar actionBar;
    protected int classGuid;
    protected Bundle arguments;

    public BaseFragment() {
        // The first fragment gets 1, so 0 never names a fragment; AndroidUtilities uses 0 to mean
        // no owner.
        classGuid = ++lastClassGuid;
    }

    public BaseFragment(Bundle args) {
        this();
        arguments = args;
    }

    public View createView(Context context) {
        return null;
    }

    /**
     * Called before createView, so the screens can set up actionBar there.
     */
    protected ActionBar createActionBar(Context context) {
        ActionBar bar = new ActionBar(context);
        bar.setBackgroundColor(Theme.getColor(Theme.key_actionBarDefault));
        return bar;
    }

    public Activity getParentActivity() {
        return parentLayout != null ? parentLayout.parentActivity : null;
    }

    public boolean presentFragment(BaseFragment fragment) {
        // False when the fragment is not in a layout.
        return parentLayout != null && parentLayout.presentFragment(fragment);
    }

    public void finishFragment() {
        if (parentLayout != null) {
            parentLayout.closeFragment(this);
        }
    }

    public void onResume() {
    }

    public void onFragmentDestroy() {
    }

    /**
     * True lets the layout close this fragment.
     */
    public boolean onBackPressed() {
        return true;
    }

    public ThemeDescription[] getThemeDescriptions() {
        return null;
    }

    /**
     * Shows a dialog for this fragment; nothing is shown once the fragment has left its activity.
     */
    public Dialog pythonShowDialog(Dialog dialog) {
        if (dialog == null || getParentActivity() == null) {
            return null;
        }
        dialog.show();
        return dialog;
    }
}
