/*
 * Holds the display values the UI uses for sizing, plus small helpers for fonts, the soft keyboard
 * and text fields. checkDisplaySize fills density, displaySize and statusBarHeight. Until it runs,
 * dp and every reader of these fields see the defaults: density 1 and zero sizes.
 * ApplicationLoader calls it at start-up. requestAdjustResize and removeAdjustResize share
 * adjustOwnerId, so only a remove that matches the latest request switches the window back to pan.
 */
package org.telegram.messenger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Hashtable;

public class AndroidUtilities {
    /**
     * Starts at 1, so before checkDisplaySize runs, dp returns the value itself, rounded up.
     */
    public static float density = 1;
    public static Point displaySize = new Point();
    public static int statusBarHeight = 0;

    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();
    /**
     * classGuid of the fragment that asked for adjust-resize last; 0 while none does.
     */
    private static int adjustOwnerId;

    /**
     * Reads the density, the screen size and the status bar height from the context's resources.
     */
    public static void checkDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        displaySize.set(metrics.widthPixels, metrics.heightPixels);
        // Looked up by name in the platform's resources. An id of 0 means not found, and
        // statusBarHeight then keeps its previous value.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        }
    }

    /**
     * Converts dp to pixels, rounding up, so a positive size never becomes 0: at density 1.5,
     * dp(1) is ceil(1.5) = 2 and dp(54) is 81.
     */
    public static int dp(float value) {
        // Zero returns at once. Negative values also go through ceil, so dp(-1) at density 1.5
        // gives -1.
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    /**
     * Loads a font from the assets once; later calls get the same Typeface, and a missing asset
     * gives null, which leaves a view's font as it was.
     */
    public static Typeface getTypeface(String assetPath) {
        // The outer lock makes the check and the put one step, so two threads never both create
        // the same font.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(assetPath)) {
                try {
                    typefaceCache.put(assetPath, Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath));
                } catch (Exception e) {
                    // A failure stores nothing, so the next call for that path tries the asset
                    // again.
                    return null;
                }
            }
            return typefaceCache.get(assetPath);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void requestAdjustResize(Activity activity, int classGuid) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Each request overwrites the owner, so a second fragment's request takes over and the
        // first fragment's remove then does nothing.
        adjustOwnerId = classGuid;
    }

    /**
     * Only the fragment that asked last gives adjust-resize back; the window then pans again.
     */
    public static void removeAdjustResize(Activity activity, int classGuid) {
        if (activity == null || adjustOwnerId != classGuid) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        adjustOwnerId = 0;
    }

    /**
     * Draws the field without its themed cursor.
     */
    public static void clearCursorDrawable(EditText editText) {
        // setTextCursorDrawable exists only from API 29; on older systems the field keeps its
        // cursor.
        if (editText != null && Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(null);
        }
    }
}
