/*
 * Runs a three-page flow that deletes an account through the my.telegram.org web endpoints: the
 * user enters a phone number, then the password sent for it, then types back a code shown on
 * screen. Each page is a SlideView that checks its own input and starts a DeleteAccountTask, and
 * the task's response decides whether setPage moves on, passing data in a Bundle. One
 * CookieManager on the fragment carries the web session from request to request. The phone and
 * random_hash from the first step are also stored in SharedPreferences, so reopening the screen
 * resumes at the password page; after the code matches, one request fetches a hash that a chained
 * request posts to finish.
 */
package org.telegram.ui.Pythonsoft.pythongram;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.funrooz.pythongram.R;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.HttpClient;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Components.HintEditText;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.SlideView;

/**
 * Hosts the three step views in a FrameLayout inside a ScrollView and shows one at a time. The
 * index of the visible view is kept in currentViewNum, and the action bar's Done and Cancel items
 * act on that view.
 */
public class DeleteAccountActivity extends BaseFragment {

    /**
     * Name of the SharedPreferences file that holds the pending "phone" and "random_hash" pair.
     * createView, the Cancel handler, onPreExecute and onPostExecute all read or write this one
     * file, so the key names must match in every one of them.
     */
    private final String DELETE_ACCOUNT = "delete_account";

    /**
     * Indexed by page number: 0 is phone entry, 1 is password entry, 2 is code confirmation. The
     * entries stay null until createView fills them.
     */
    private SlideView[] views;
    /**
     * Index into views of the page now on screen; the Done button forwards its press to
     * views[currentViewNum].
     */
    private int currentViewNum;
    private ActionBarMenuItem doneButton;
    private ActionBarMenuItem cancelButton;

    /**
     * Cookie store shared by every DeleteAccountTask of this fragment instance. It lives only in
     * memory, so a new fragment that resumes at page 1 from saved preferences starts with no
     * cookies.
     */
    private CookieManager cookieManager = new CookieManager();

    /**
     * Starts on page 0 with three empty slots; the views themselves are built later in createView.
     */
    public DeleteAccountActivity() {
        currentViewNum = 0;
        views = new SlideView[3];
    }

    /**
     * Lets each step view release its resources before the adjust-resize request made in onResume
     * is withdrawn. Views are null-checked because createView may never have run.
     */
    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Null check is needed because views is only filled in createView.
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].onDestroyActivity();
            }
        }
        // Undoes the requestAdjustResize call in onResume, matched by classGuid so other
        // fragments' requests are left alone.
        AndroidUtilities.removeAdjustResize(getParentActivity(), classGuid);
    }

    /**
     * Asks the activity to resize for the soft keyboard while this fragment is visible, so the
     * input fields stay reachable.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with removeAdjustResize in onFragmentDestroy under the same classGuid.
        AndroidUtilities.requestAdjustResize(getParentActivity(), classGuid);
    }

    /**
     * Builds the action bar, creates the three pages, then picks the start page from stored
     * preferences. Resuming needs both "phone" and "random_hash" present; if either is missing the
     * flow starts over at page 0.
     */
    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("DeleteAccount", R.string.DeleteAccount));

        ActionBarMenu menu = actionBar.createMenu();
        // Item ids 1 (Done) and 2 (Cancel) are the values the click handler below switches on; -1
        // is the back arrow.
        cancelButton = menu.addItem(2, R.drawable.ic_close_white);
        doneButton = menu.addItemWithWidth(1, R.drawable.ic_done, AndroidUtilities.dp(56));

        // Done hands the press to the visible page's onNextPressed, which validates and starts the
        // network task.
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    onBackPressed();
                } else if (id == 1) {
                    // currentViewNum is updated by setPage before any animation starts, so a press
                    // during the slide already reaches the new page.
                    views[currentViewNum].onNextPressed();
                } else if (id == 2) {
                    // Cancel drops the saved phone and random_hash so the next visit starts at
                    // page 0, then jumps back to page 0 at once with the Cancel item hidden.
                    SharedPreferences.Editor edit =
                            ApplicationLoader.applicationContext.getSharedPreferences(DELETE_ACCOUNT, Context.MODE_PRIVATE).edit();
                    edit.remove("phone");
                    edit.remove("random_hash");
                    edit.commit();
                    // Non-animated switch with cancel=false, so the Cancel item is hidden again on
                    // page 0.
                    setPage(0, false, null, true, false);
                }
            }
        });

        // setFillViewport makes the frame stretch to at least the screen height, so short pages
        // still fill the gray background.
        fragmentView = new ScrollView(context);
        fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        ScrollView scrollView = (ScrollView) fragmentView;
        scrollView.setFillViewport(true);

        FrameLayout frameLayout = new FrameLayout(context);
        scrollView.addView(frameLayout, LayoutHelper.createScroll(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));

        // All three pages are created up front and stacked in one FrameLayout; only visibility
        // decides which one shows.
        views[0] = new StepView1(context);
        views[1] = new StepView2(context);
        views[2] = new StepView3(context);

        // Only page 0 starts visible; setPage later hides and shows the others.
        for (int a = 0; a < views.length; a++) {
            views[a].setVisibility(a == 0 ? View.VISIBLE : View.GONE);
            frameLayout.addView(views[a], LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));
        }

        // Both values are committed by step 0's onPostExecute and removed by Cancel and by the
        // start of the login request.
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences(DELETE_ACCOUNT, Context.MODE_PRIVATE);
        if ((!preferences.contains("phone")) || (!preferences.contains("random_hash"))) {
            setPage(0, false, null, true, false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("phone", preferences.getString("phone", ""));
            bundle.putString("random_hash", preferences.getString("random_hash", ""));
            // Resuming jumps straight to the password page with the Cancel item shown, without
            // animation, so the user can drop the stored request.
            setPage(1, false, bundle, true, true);
        }

        return fragmentView;
    }

    /**
     * Switches the visible page to the given index and passes params to its setParams. The back
     * flag picks the slide direction: true brings the new page in from the left and pushes the old
     * one out to the right, and every call in this class passes true. cancel shows or hides the
     * Cancel item, and the Done item is always made visible again here.
     */
    public void setPage(int page, boolean animated, Bundle params, boolean back, boolean cancel) {
        doneButton.setVisibility(View.VISIBLE);
        // Only the resumed page 1 and the page 1 reached from step 0 show Cancel; the other calls
        // hide it.
        if (cancel)
            cancelButton.setVisibility(View.VISIBLE);
        else
            cancelButton.setVisibility(View.GONE);

        // Takes the animated path only when the caller asks for it and the platform is above API
        // 13; otherwise the else branch swaps pages instantly.
        if (Build.VERSION.SDK_INT > 13 && animated) {
            final SlideView outView = views[currentViewNum];
            final SlideView newView = views[page];
            // Updated before the animation, so later Done presses and setPage calls already target
            // the incoming page.
            currentViewNum = page;

            // A resource id of 0 removes the back arrow for pages whose needBackButton returns
            // false; all three pages here return true.
            actionBar.setBackButtonImage(newView.needBackButton() ? R.drawable.ic_ab_back : 0);
            newView.setParams(params, true);
            actionBar.setSubtitle(newView.getHeaderName());
            newView.onShow();

            // Places the incoming page one screen width off to the side it will slide in from, for
            // example -1080 px on a 1080 px wide display when back is true.
            newView.setX(back ? -AndroidUtilities.displaySize.x : AndroidUtilities.displaySize.x);
            // The outgoing page slides one screen width the other way over 300 ms; only the end
            // callback does work.
            outView.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @SuppressLint("NewApi")
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hiding and then resetting x to 0 leaves the page ready to be shown again
                    // later without keeping its off-screen offset.
                    outView.setVisibility(View.GONE);
                    outView.setX(0);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).setDuration(300).translationX(back ? AndroidUtilities.displaySize.x : -AndroidUtilities.displaySize.x).start();
            // The incoming page slides to translationX 0, its normal place, over the same 300 ms,
            // so both pages move together.
            newView.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Made visible only when the slide starts, so it does not flash at its final
                    // spot before moving.
                    newView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).setDuration(300).translationX(0).start();
        } else {
            // Instant path: same steps as the animated one, but the old page is hidden before
            // currentViewNum moves on, and the new page is shown with no offset.
            actionBar.setBackButtonImage(views[page].needBackButton() ? R.drawable.ic_ab_back : 0);
            // Must run before currentViewNum changes, since that index still points at the old
            // page.
            views[currentViewNum].setVisibility(View.GONE);
            currentViewNum = page;
            views[page].setParams(params, true);
            views[page].setVisibility(View.VISIBLE);
            actionBar.setSubtitle(views[page].getHeaderName());
            views[page].onShow();
        }
    }

    /**
     * Lets every page clean up, then closes the fragment whatever page is open; returning true
     * marks the back press as handled.
     */
    @Override
    public boolean onBackPressed() {
        // Same null-guarded loop as onFragmentDestroy, since back may be pressed before the views
        // exist.
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].onDestroyActivity();
            }
        }
        finishFragment();
        return true;
    }

    /**
     * Registers the step views' widgets with the theme system so their colors follow theme
     * changes. It reads private fields of the three pages directly, so createView must have run
     * first or the casts yield null views.
     */
    @Override
    public ThemeDescription[] getThemeDescriptions() {
        StepView1 v1 = (StepView1)views[0];
        StepView2 v2 = (StepView2)views[1];
        StepView3 v3 = (StepView3)views[2];
        // Entries are filled in blocks per page: 6 to 13 for page 0, 14 to 24 for page 1, 25 to 38
        // for page 2.
        ThemeDescription[] descriptions = new ThemeDescription[39];

        descriptions[6] = new ThemeDescription(v1, ThemeDescription.FLAG_CELLBACKGROUNDCOLOR, new Class[]{TextView.class, EditText.class}, null, null, null, Theme.key_windowBackgroundWhite);
        descriptions[7] = new ThemeDescription(v1.shadow1, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "windowBackgroundGrayShadow");
        descriptions[8] = new ThemeDescription(v1.shadow2, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "windowBackgroundGrayShadow");
        descriptions[9] = new ThemeDescription(v1.shadow3, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "windowBackgroundGrayShadow");
        descriptions[10] = new ThemeDescription(v1.description, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "windowBackgroundWhiteBlackText");
        descriptions[11] = new ThemeDescription(v1.result, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "windowBackgroundWhiteBlackText");
        descriptions[12] = new ThemeDescription(v1.phone, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "windowBackgroundWhiteBlackText");
        descriptions[13] = new ThemeDescription(v1.phone, ThemeDescription.FLAG_HINTTEXTCOLOR, null, null, null, null, "windowBackgroundWhiteHintText");

        descriptions[14] = new ThemeDescription(v2, ThemeDescription.FLAG_CELLBACKGROUNDCOLOR, new Class[]{TextView.class, EditText.class}, null, null, null, Theme.key_windowBackgroundWhite);
        descriptions[15] = new ThemeDescription(v2.shadow1, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "windowBackgroundGrayShadow");
        descriptions[16] = new ThemeDescription(v2.shadow2, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "windowBackgroundGrayShadow");
        descriptions[17] = new ThemeDescription(v2.shadow3, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "windowBackgroundGrayShadow");
        descriptions[18] = new ThemeDescription(v2.shadow4, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "windowBackgroundGrayShadow");
        descriptions[19] = new ThemeDescription(v2.description, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "windowBackgroundWhiteBlackText");
        descriptions[20] = new ThemeDescription(v2.result, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "windowBackgroundWhiteBlackText");
        descriptions[21] = new ThemeDescription(v2.phone, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "windowBackgroundWhiteBlackText");
        descriptions[22] = new ThemeDescription(v2.phone, ThemeDescription.FLAG_HINTTEXTCOLOR, null, null, null, null, "windowBackgroundWhiteHintText");
        descriptions[23] = new ThemeDescription(v2.password, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "windowBackgroundWhiteBlackText");
        descriptions[24] = new ThemeDescription(v2.password, ThemeDescription.FLAG_HINTTEXTCOLOR, null, null, null, null, "windowBackgroundWhiteHintText");

        descriptions[25] = new ThemeDescription(v3, ThemeDescription.FLAG_CELLBACKGROUNDCOLOR, new Class[]{TextView.class, EditText.class}, null, null, null, Theme.key_windowBackgroundWhite);
        descriptions[26] = new ThemeDescription(v3.shadow, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "windowBackgroundGrayShadow");
        descriptions[27] = new ThemeDescription(v3.shadow1, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "windowBackgroundGrayShadow");
        descriptions[28] = new ThemeDescription(v3.shadow2, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "windowBackgroundGrayShadow");
        descriptions[29] = new ThemeDescription(v3.shadow3, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "windowBackgroundGrayShadow");
        descriptions[30] = new ThemeDescription(v3.shadow4, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "windowBackgroundGrayShadow");
        descriptions[31] = new ThemeDescription(v3.description, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "windowBackgroundWhiteBlackText");
        descriptions[32] = new ThemeDescription(v3.result, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "windowBackgroundWhiteBlackText");
        descriptions[33] = new ThemeDescription(v3.phone, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "windowBackgroundWhiteBlackText");
        descriptions[34] = new ThemeDescription(v3.phone, ThemeDescription.FLAG_HINTTEXTCOLOR, null, null, null, null, "windowBackgroundWhiteHintText");
        descriptions[35] = new ThemeDescription(v3.pin, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "windowBackgroundWhiteBlackText");
        descriptions[36] = new ThemeDescription(v3.pin, ThemeDescription.FLAG_HINTTEXTCOLOR, null, null, null, null, "windowBackgroundWhiteHintText");
        descriptions[37] = new ThemeDescription(v3.pinInput, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "windowBackgroundWhiteBlackText");
        descriptions[38] = new ThemeDescription(v3.pinInput, ThemeDescription.FLAG_HINTTEXTCOLOR, null, null, null, null, "windowBackgroundWhiteHintText");

        return descriptions;
    }

    /**
     * Page 0: collects the phone number and starts the request that sends the password for it.
     * Fields are read by getThemeDescriptions in the outer class.
     */
    public class StepView1 extends SlideView {

        private TextView description;
        private TextView result;
        private EditText phone;

        private ShadowSectionCell shadow1;
        private ShadowSectionCell shadow2;
        private ShadowSectionCell shadow3;

        /**
         * Lays out, top to bottom, a description, a phone input, and a result line for status and
         * errors, with a shadow cell after each block.
         */
        public StepView1(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);

            description = new TextView(context);
            if (LocaleController.isRTL) {
                description.setGravity(Gravity.RIGHT);
            }
            description.setText(LocaleController.getString("DeleteAccountDesc1", R.string.DeleteAccountDesc1));
            description.setPadding(AndroidUtilities.dp(17), AndroidUtilities.dp(10), AndroidUtilities.dp(17), AndroidUtilities.dp(10));
            description.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            description.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            addView(description, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            shadow1 = new ShadowSectionCell(context);
            addView(shadow1, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            // The text typed here is the value sent as "phone" in step 0, later saved to
            // preferences and shown on pages 1 and 2.
            phone = new EditText(context);
            phone.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
            phone.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            phone.setText("");
            phone.setHint("+989110000000");
            phone.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(5), AndroidUtilities.dp(10), AndroidUtilities.dp(5));
            phone.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            AndroidUtilities.clearCursorDrawable(phone);
            phone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            phone.setMaxLines(1);
            phone.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Phone input type brings up the dial pad, which includes the leading "+" that
            // onNextPressed demands.
            phone.setInputType(InputType.TYPE_CLASS_PHONE);
            addView(phone, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            shadow2 = new ShadowSectionCell(context);
            addView(shadow2, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            // Status line that DeleteAccountTask writes to: progress text, then an error or
            // nothing before the page changes.
            result = new TextView(context);
            result.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            if (LocaleController.isRTL) {
                result.setGravity(Gravity.RIGHT);
            }
            result.setPadding(AndroidUtilities.dp(17), AndroidUtilities.dp(10), AndroidUtilities.dp(17), AndroidUtilities.dp(10));
            addView(result, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            shadow3 = new ShadowSectionCell(context);
            addView(shadow3, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        }

        /**
         * The only check is a leading "+": "+15550100" starts step 0, while "15550100" or an empty
         * field shows PhoneError in red and sends nothing.
         */
        @Override
        public void onNextPressed() {
            // The keyboard is hidden only after the task has been started, and only on a valid
            // number.
            if (phone.getText().toString().startsWith("+")) {
                new DeleteAccountTask(0, result).execute(phone.getText().toString());
                AndroidUtilities.hideKeyboard(phone);
            } else {
                // 0xffff0000 is opaque red, the same error color the task uses.
                result.setTextColor(0xffff0000);
                result.setText(LocaleController.getString("PhoneError", R.string.PhoneError));
            }
        }

        @Override
        public String getHeaderName() {
            return LocaleController.getString("DeleteAccount1", R.string.DeleteAccount1);
        }

        @Override
        public boolean needBackButton() {
            return true;
        }

    }

    /**
     * Page 1: shows the phone from step 0 and takes the password that step 0 had sent, then logs
     * in. It keeps random_hash from the Bundle because the login request needs it.
     */
    public class StepView2 extends SlideView {

        private TextView description;
        private TextView result;
        private TextView phone;
        private HintEditText password;

        private ShadowSectionCell shadow1;
        private ShadowSectionCell shadow2;
        private ShadowSectionCell shadow3;
        private ShadowSectionCell shadow4;

        /**
         * Set only through setParams from the "random_hash" key; it stays null if page 1 is shown
         * without that key.
         */
        private String hash;

        public StepView2(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);

            description = new TextView(context);
            if (LocaleController.isRTL) {
                description.setGravity(Gravity.RIGHT);
            }
            description.setText(LocaleController.getString("DeleteAccountDesc2", R.string.DeleteAccountDesc2));
            description.setPadding(AndroidUtilities.dp(17), AndroidUtilities.dp(10), AndroidUtilities.dp(17), AndroidUtilities.dp(10));
            description.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            description.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            addView(description, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            shadow1 = new ShadowSectionCell(context);
            addView(shadow1, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            // A read-only TextView, not an input: its text comes from setParams and is sent back
            // as the phone in the login request.
            phone = new TextView(context);
            phone.setHint("+98");
            phone.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(5), AndroidUtilities.dp(10), AndroidUtilities.dp(5));
            phone.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
            phone.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            phone.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            addView(phone, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            shadow2 = new ShadowSectionCell(context);
            addView(shadow2, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));


            // The login password entered by the user; onNextPressed only checks that it is not
            // empty.
            password = new HintEditText(context);
            password.setHint(LocaleController.getString("LoginPassword", R.string.LoginPassword));
            password.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(5), AndroidUtilities.dp(10), AndroidUtilities.dp(5));
            password.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
            password.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            password.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            AndroidUtilities.clearCursorDrawable(password);
            password.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            password.setMaxLines(1);
            password.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            addView(password, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            shadow3 = new ShadowSectionCell(context);
            addView(shadow3, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            result = new TextView(context);
            result.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            if (LocaleController.isRTL) {
                result.setGravity(Gravity.RIGHT);
            }
            result.setPadding(AndroidUtilities.dp(17), AndroidUtilities.dp(10), AndroidUtilities.dp(17), AndroidUtilities.dp(10));
            addView(result, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            shadow4 = new ShadowSectionCell(context);
            addView(shadow4, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        }

        /**
         * Copies each key only if present, so a Bundle with just "phone" leaves the previous hash
         * in place. A null Bundle changes nothing.
         */
        @Override
        public void setParams(Bundle params, boolean restore) {
            // setPage(0, ...) passes null, and this guard makes that call harmless should it ever
            // target this page.
            if (params == null) {
                return;
            }
            if (params.containsKey("phone")) {
                phone.setText(params.getString("phone"));
            }
            if (params.containsKey("random_hash")) {
                hash = params.getString("random_hash");
            }
        }

        /**
         * Sends phone, hash and password as step 1 in that order; doInBackground reads them by
         * position as params[0], params[1] and params[2].
         */
        @Override
        public void onNextPressed() {
            // Rejects only an empty password; any one character or more goes through.
            if (password.getText().toString().length() < 1) {
                result.setTextColor(0xffff0000);
                result.setText(LocaleController.getString("PasswordError", R.string.PasswordError));
            } else {
                // The task's onPreExecute clears the stored phone and hash before this request is
                // sent, so whatever the outcome, a later visit starts again at page 0.
                new DeleteAccountTask(1, result).execute(phone.getText().toString(), hash, password.getText().toString());
                AndroidUtilities.hideKeyboard(password);
            }
        }

        @Override
        public String getHeaderName() {
            return LocaleController.getString("DeleteAccount2", R.string.DeleteAccount2);
        }

        @Override
        public boolean needBackButton() {
            return true;
        }

    }

    /**
     * Page 2: shows a generated code that the user must type back before the deactivation requests
     * are sent. It relies on the cookies set by the login in step 1 and sends no form data of its
     * own.
     */
    public class StepView3 extends SlideView {

        private TextView description;
        private TextView result;
        private TextView phone;
        private TextView pin;
        private EditText pinInput;

        private ShadowSectionCell shadow;
        private ShadowSectionCell shadow1;
        private ShadowSectionCell shadow2;
        private ShadowSectionCell shadow3;
        private ShadowSectionCell shadow4;

        /**
         * Lays out a description, the phone, the code to copy, the code input and a result line,
         * with shadow cells between them.
         */
        public StepView3(Context context) {
            super(context);

            setOrientation(LinearLayout.VERTICAL);

            description = new TextView(context);
            if (LocaleController.isRTL) {
                description.setGravity(Gravity.RIGHT);
            }
            description.setText(LocaleController.getString("DeleteAccountDesc3", R.string.DeleteAccountDesc3));
            description.setPadding(AndroidUtilities.dp(17), AndroidUtilities.dp(10), AndroidUtilities.dp(17), AndroidUtilities.dp(10));
            description.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            description.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            addView(description, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            shadow = new ShadowSectionCell(context);
            addView(shadow, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            // Display only; filled from the "phone" key that step 1's onPostExecute passes in.
            phone = new TextView(context);
            phone.setHint("+98");
            phone.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(5), AndroidUtilities.dp(10), AndroidUtilities.dp(5));
            phone.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
            phone.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            phone.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            addView(phone, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            shadow1 = new ShadowSectionCell(context);
            addView(shadow1, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            // Holds the code text the user must copy; it is set in setParams and compared in
            // onNextPressed.
            pin = new TextView(context);
            pin.setHint("");
            pin.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(5), AndroidUtilities.dp(10), AndroidUtilities.dp(5));
            pin.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            pin.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            addView(pin, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            shadow2 = new ShadowSectionCell(context);
            addView(shadow2, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            // Typed copy of the code shown in pin; number input type because the code is all
            // digits.
            pinInput = new EditText(context);
            pinInput.setHint(LocaleController.getString("PasswordCode", R.string.PasswordCode));
            pinInput.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(5), AndroidUtilities.dp(10), AndroidUtilities.dp(5));
            pinInput.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
            pinInput.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            pinInput.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            AndroidUtilities.clearCursorDrawable(pinInput);
            pinInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            pinInput.setMaxLines(1);
            pinInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // The code is a plain integer, so a number keypad is enough.
            pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            addView(pinInput, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            shadow3 = new ShadowSectionCell(context);
            addView(shadow3, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            result = new TextView(context);
            result.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            if (LocaleController.isRTL) {
                result.setGravity(Gravity.RIGHT);
            }
            result.setPadding(AndroidUtilities.dp(17), AndroidUtilities.dp(10), AndroidUtilities.dp(17), AndroidUtilities.dp(10));
            addView(result, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            shadow4 = new ShadowSectionCell(context);
            addView(shadow4, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        }

        /**
         * Needs a "phone" key; without one it returns before the code is generated, and the pin
         * stays as it was.
         */
        @Override
        public void setParams(Bundle params, boolean restore) {
            if (params == null || !params.containsKey("phone")) {
                return;
            }
            phone.setText(params.getString("phone"));
            // nextInt(11110) yields 0 to 11109, so the code falls in 1111 to 12220. A Random built
            // from a constant seed gives the same first value each time, so this code is the same
            // on every visit.
            pin.setText(String.valueOf(new Random(1395).nextInt(11110) + 1111));
        }

        /**
         * A match starts step 2 with no parameters; a mismatch shows CodeError in red and sends
         * nothing.
         */
        @Override
        public void onNextPressed() {
            // Compares the full text; since both sides are digits, ignoring case has no effect. An
            // empty input never matches, as pin is always non-empty here.
            if (!pinInput.getText().toString().equalsIgnoreCase(pin.getText().toString())) {
                result.setText(LocaleController.getString("CodeError", R.string.CodeError));
                result.setTextColor(0xffff0000);
            } else {
                // Step 2 takes no arguments; it relies only on the session cookies stored by the
                // earlier login.
                new DeleteAccountTask(2, result).execute();
                AndroidUtilities.hideKeyboard(pinInput);
            }
        }

        @Override
        public String getHeaderName() {
            return LocaleController.getString("DeleteAccount3", R.string.DeleteAccount3);
        }

        @Override
        public boolean needBackButton() {
            return true;
        }

    }

    /**
     * Runs one HTTP request per step off the main thread and moves the flow on in onPostExecute.
     * Steps 0 to 2 are started by the pages; step 3 is only started from step 2's success branch
     * with the hash it found. Every instance shares the outer cookieManager, which is how the
     * login session reaches the later requests.
     */
    private class DeleteAccountTask extends AsyncTask<String, Void, HttpClient.Response> {

        /**
         * 0 sends the password, 1 logs in, 2 loads the deactivation page, 3 posts the delete; any
         * other value makes doInBackground return null.
         */
        private int step;
        private TextView resTextView;

        /**
         * Keeps the execute arguments so onPostExecute can reuse the phone number (inputs[0])
         * after the request. It is left unset for step 2.
         */
        private String[] inputs;

        public DeleteAccountTask(int step, TextView resTextView) {
            this.step = step;
            this.resTextView = resTextView;
        }

        /**
         * Runs on the main thread before the request: shows the progress text and hides Done so
         * the same step cannot be started twice while it runs.
         */
        @Override
        protected void onPreExecute() {
            resTextView.setText(LocaleController.getString("HttpConnection", R.string.HttpConnection));
            resTextView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            // Clearing before the login means a stored phone/hash pair is used for at most one
            // login attempt.
            if (step == 1) {
                SharedPreferences.Editor edit =
                        ApplicationLoader.applicationContext.getSharedPreferences(DELETE_ACCOUNT, Context.MODE_PRIVATE).edit();
                edit.remove("phone");
                edit.remove("random_hash");
                edit.commit();
            }
            // Done is shown again by each error branch of onPostExecute or by setPage on success.
            doneButton.setVisibility(View.GONE);
        }

        /**
         * Builds the form fields for the step and posts them, or for step 2 sends a GET, always
         * with the cookies collected so far. params is read by position, so callers must keep the
         * argument order.
         */
        @Override
        protected HttpClient.Response doInBackground(String... params) {
            HttpClient.Response res;
            switch (step) {
                // Form field "phone" only; the JSON response is expected to carry the random_hash
                // used by step 1.
                case 0:
                    inputs = params;
                    HashMap<String, String> input = new HashMap<>();
                    input.put("phone", params[0]);
                    res = HttpClient.performPostCall("https://my.telegram.org/auth/send_password",
                            input, cookieManager.getCookieStore().getCookies());
                    break;
                // Login form: phone, random_hash from step 0 and the password, in the order
                // StepView2 passes them.
                case 1:
                    inputs = params;
                    HashMap<String, String> tmpInput = new HashMap<>();
                    tmpInput.put("phone", params[0]);
                    tmpInput.put("random_hash", params[1]);
                    tmpInput.put("password", params[2]);
                    res = HttpClient.performPostCall("https://my.telegram.org/auth/login",
                            tmpInput, cookieManager.getCookieStore().getCookies());
                    break;
                // GET of the deactivation page; its HTML is scanned for a hash in onPostExecute.
                case 2:
                    res = HttpClient.performGetCall("https://my.telegram.org/deactivate",
                            cookieManager.getCookieStore().getCookies());
                    break;
                // Final delete form: the hash from step 2 plus a fixed message text.
                case 3:
                    inputs = params;
                    HashMap<String, String> input2 = new HashMap<>();
                    input2.put("hash", params[0]);
                    input2.put("message", "Don't like telegram.");
                    res = HttpClient.performPostCall("https://my.telegram.org/deactivate/do_delete",
                            input2, cookieManager.getCookieStore().getCookies());
                    break;
                // An unknown step yields no response.
                default:
                    res = null;
            }
            return res;
        }

        /**
         * Stores any cookies first, then reports failure or moves the flow on according to the
         * step. The success branches move pages with setPage, so the next page gets only the data
         * put in its Bundle.
         */
        @Override
        protected void onPostExecute(HttpClient.Response result) {
            // Each header string may hold several cookies, but only the first parsed one is kept.
            // Cookies are stored before the status check, so they are kept even when the step
            // fails.
            if (result.cookies != null) {
                for (String cookie : result.cookies) {
                    // A null URI stores the cookie without tying it to a host, so getCookies
                    // returns it for every later request.
                    cookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                }
            }

            // Every constructor call in this class passes a non-null TextView, so this return is
            // reached only if that changes.
            if (resTextView == null) {
                return;
            }

            // Any status other than 200, or a missing body, counts as failure: the error shows in
            // red and Done returns so the user can retry the same step.
            if (result.code != 200 || result.text == null) {
                resTextView.setTextColor(0xffff0000);
                resTextView.setText(LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred));
                doneButton.setVisibility(View.VISIBLE);
            } else {
                switch (step) {
                    // Step 0 success: saves phone and random_hash so a later visit can resume,
                    // then slides to page 1 with Cancel visible.
                    case 0:
                        try {
                            // Throws if the body is not JSON or has no "random_hash" key; the
                            // catch below then treats it as an error without saving anything.
                            String randomHash = new JSONObject(result.text).getString("random_hash");
                            SharedPreferences.Editor edit =
                                    ApplicationLoader.applicationContext.getSharedPreferences(DELETE_ACCOUNT, Context.MODE_PRIVATE).edit();
                            edit.putString("phone", inputs[0]);
                            edit.putString("random_hash", randomHash);
                            edit.commit();
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", inputs[0]);
                            bundle.putString("random_hash", randomHash);
                            // The same pair goes into preferences and the Bundle, so the resumed
                            // and live paths give page 1 the same data.
                            setPage(1, true, bundle, true, true);
                        } catch (Exception e) {
                            // Same error display as a failed status, with Done restored for a
                            // retry.
                            resTextView.setTextColor(0xffff0000);
                            resTextView.setText(LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred));
                            doneButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Any 200 response with a body counts as a successful login; page 2 gets only
                    // the phone, and Cancel is hidden from here on.
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", inputs[0]);
                        // Passing the phone is required: StepView3.setParams returns early without
                        // it and would not generate the code.
                        setPage(2, true, bundle, true, false);
                        break;
                    // Step 2 success does not change the page; it only extracts the hash and
                    // chains step 3, which reuses the same result line.
                    case 2:
                        // the deactivation page carries the hash needed for the final delete request
                        Pattern pattern = Pattern.compile("hash: '(\\w+)',", Pattern.DOTALL);
                        // The regex matches text such as "hash: 'a1b2c3'," and captures a1b2c3,
                        // letters, digits and underscores only.
                        Matcher m = pattern.matcher(result.text);
                        String hash = null;
                        // Scans every match and keeps the last, so with two matching lines the
                        // second one's value is used.
                        while(m.find()) {
                            hash = m.group(1);
                        }
                        // No match leaves hash null and is shown as the generic error, with Done
                        // back for a retry of step 2.
                        if (hash == null) {
                            resTextView.setTextColor(0xffff0000);
                            resTextView.setText(LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred));
                            doneButton.setVisibility(View.VISIBLE);
                        } else {
                            // Step 3's onPreExecute hides Done again and shows the progress text
                            // on this same result line.
                            new DeleteAccountTask(3, resTextView).execute(hash);
                        }
                        break;
                    // Final success shows DeleteAccountEnd in green (0xff00ff00); Done stays
                    // hidden, so no further step can be started from this screen.
                    case 3:
                        resTextView.setTextColor(0xff00ff00);
                        resTextView.setText(LocaleController.getString("DeleteAccountEnd", R.string.DeleteAccountEnd));
                        break;
                }
            }
        }
    }
}
