/*
 * Keeps fragmentsStack and pages as parallel lists, with one page per fragment at the same index,
 * and adds each page as a full-size child. presentFragment builds a page with the ActionBar above
 * the fragment's view and hides the previous top. closeFragment removes by index and, when the top
 * was closed, shows the new top again. onResume is called whenever a fragment becomes the visible
 * top.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Holds a stack of fragments; only the top one is shown, its ActionBar above its view.
 */
public class ActionBarLayout extends FrameLayout {
    public Activity parentActivity;
    public ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();
    private final ArrayList<View> pages = new ArrayList<>();

    public ActionBarLayout(Activity activity) {
        super(activity);
        parentActivity = activity;
    }

    public boolean presentFragment(BaseFragment fragment) {
        fragment.parentLayout = this;
        // The action bar is built before createView, so the fragment's createView can set it up.
        fragment.actionBar = fragment.createActionBar(parentActivity);
        View view = fragment.createView(parentActivity);

        LinearLayout page = new LinearLayout(parentActivity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        page.addView(fragment.actionBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (view != null) {
            // Zero height with weight 1 gives the fragment's view all the height under the action
            // bar.
            page.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        }
        if (!pages.isEmpty()) {
            pages.get(pages.size() - 1).setVisibility(GONE);
        }
        fragmentsStack.add(fragment);
        pages.add(page);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fragment.onResume();
        return true;
    }

    /**
     * Removes the fragment; a fragment that is no longer in the stack is left alone, so one that
     * closed itself is closed once only. The activity finishes after the last.
     */
    public void closeFragment(BaseFragment fragment) {
        int index = fragmentsStack.indexOf(fragment);
        if (index < 0) {
            return;
        }
        fragmentsStack.remove(index);
        // Removing at the same index keeps the two lists aligned.
        removeView(pages.remove(index));
        fragment.onFragmentDestroy();
        fragment.parentLayout = null;
        if (fragmentsStack.isEmpty()) {
            parentActivity.finish();
        } else if (index == fragmentsStack.size()) {
            pages.get(index - 1).setVisibility(VISIBLE);
            fragmentsStack.get(index - 1).onResume();
        }
    }

    public void onBackPressed() {
        if (fragmentsStack.isEmpty()) {
            parentActivity.finish();
            return;
        }
        BaseFragment fragment = fragmentsStack.get(fragmentsStack.size() - 1);
        // The fragment can stay open by returning false.
        if (fragment.onBackPressed()) {
            closeFragment(fragment);
        }
    }
}
