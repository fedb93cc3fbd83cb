/*
 * Builds LayoutParams for FrameLayout, ScrollView, RelativeLayout and LinearLayout from sizes
 * given in dp. Every width and height goes through getSize, so callers can mix dp numbers with the
 * two negative constants in one call. Each factory returns a new params object that the caller
 * passes to addView.
 */
package org.telegram.ui.Components;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import org.telegram.messenger.AndroidUtilities;

/**
 * Layout params in dp; MATCH_PARENT and WRAP_CONTENT pass through as they are.
 */
public class LayoutHelper {
    /**
     * These hold the same values as the platform's ViewGroup.LayoutParams constants, so the
     * sentinels reach the params unchanged.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    private static int getSize(float size) {
        // Any negative size is returned as it is, so -1 and -2 stay sentinels. Other values are
        // converted by AndroidUtilities.dp, so 56 becomes the pixel count for 56 dp. A float such
        // as -2.0 casts back to -2.
        return (int) (size < 0 ? size : AndroidUtilities.dp(size));
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
        // Margins bypass getSize and always go through dp, so a negative margin is scaled rather
        // than kept as a sentinel.
        layoutParams.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return layoutParams;
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height));
    }

    /**
     * ScrollView declares no LayoutParams of its own, so this resolves to FrameLayout.LayoutParams
     * and gravity behaves as it does in createFrame.
     */
    public static ScrollView.LayoutParams createScroll(int width, int height, int gravity) {
        return new ScrollView.LayoutParams(getSize(width), getSize(height), gravity);
    }

    public static RelativeLayout.LayoutParams createRelative(int width, int height, int rule) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getSize(width), getSize(height));
        // Only one verb is added, with no anchor view, so this fits parent-relative rules rather
        // than rules that point at a sibling.
        layoutParams.addRule(rule);
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height) {
        return new LinearLayout.LayoutParams(getSize(width), getSize(height));
    }

    /**
     * Java picks this overload only when the third argument is a float, such as 1f.
     */
    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight) {
        return new LinearLayout.LayoutParams(getSize(width), getSize(height), weight);
    }

    /**
     * An int literal as the third argument lands here as gravity rather than as weight, so
     * createLinear(w, h, 1) sets gravity 1 and no weight.
     */
    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getSize(width), getSize(height));
        // This sets the child's gravity within its slot in the LinearLayout, not the gravity of
        // the child's own content.
        layoutParams.gravity = gravity;
        return layoutParams;
    }
}
