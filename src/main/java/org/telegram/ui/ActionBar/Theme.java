/*
 * Maps colour keys to fixed ARGB values in a table filled once when the class loads; getColor is a
 * plain lookup with a fallback.
 */
package org.telegram.ui.ActionBar;

import java.util.HashMap;

/**
 * Colours by key; a key's value is its own name, so a literal name and the constant give the
 * same colour.
 */
public class Theme {
    public static final String key_windowBackgroundWhite = "windowBackgroundWhite";
    public static final String key_windowBackgroundGray = "windowBackgroundGray";
    public static final String key_windowBackgroundWhiteBlackText = "windowBackgroundWhiteBlackText";
    public static final String key_windowBackgroundWhiteHintText = "windowBackgroundWhiteHintText";
    public static final String key_windowBackgroundGrayShadow = "windowBackgroundGrayShadow";
    public static final String key_actionBarDefault = "actionBarDefault";

    /**
     * Only the static block writes to this map.
     */
    private static final HashMap<String, Integer> defaultColors = new HashMap<>();

    static {
        defaultColors.put(key_windowBackgroundWhite, 0xffffffff);
        defaultColors.put(key_windowBackgroundGray, 0xfff0f0f0);
        defaultColors.put(key_windowBackgroundWhiteBlackText, 0xff222222);
        defaultColors.put(key_windowBackgroundWhiteHintText, 0xff979797);
        defaultColors.put(key_windowBackgroundGrayShadow, 0xffd9d9d9);
        defaultColors.put(key_actionBarDefault, 0xff52759c);
    }

    /**
     * Unknown keys give black.
     */
    public static int getColor(String key) {
        Integer color = defaultColors.get(key);
        // An unknown or null key gives opaque black instead of throwing, because a HashMap lookup
        // accepts a null key.
        return color == null ? 0xff000000 : color;
    }
}
