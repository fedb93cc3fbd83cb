/*
 * Holds, for one theme key, the view to redraw, flags for which of its colours to set, list
 * classes, paints, drawables and a callback. Only the key is read back, through getCurrentKey.
 */
package org.telegram.ui.ActionBar;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Says which part of a view takes the colour of a theme key.
 */
public class ThemeDescription {
    /**
     * Each flag is a single bit, so flags combine with |: FLAG_TEXTCOLOR | FLAG_BACKGROUNDFILTER
     * is 9.
     */
    public static final int FLAG_TEXTCOLOR = 1;
    public static final int FLAG_HINTTEXTCOLOR = 2;
    public static final int FLAG_CELLBACKGROUNDCOLOR = 4;
    public static final int FLAG_BACKGROUNDFILTER = 8;

    public interface ThemeDescriptionDelegate {
        void didSetColor();
    }

    private final View viewToInvalidate;
    private final int changeFlags;
    private final Class[] listClasses;
    private final Paint[] paintToUpdate;
    private final Drawable[] drawablesToUpdate;
    private final ThemeDescriptionDelegate delegate;
    private final String currentKey;

    public ThemeDescription(View view, int flags, Class[] classes, Paint[] paint, Drawable[] drawables, ThemeDescriptionDelegate themeDescriptionDelegate, String key) {
        viewToInvalidate = view;
        changeFlags = flags;
        listClasses = classes;
        paintToUpdate = paint;
        drawablesToUpdate = drawables;
        delegate = themeDescriptionDelegate;
        currentKey = key;
    }

    public String getCurrentKey() {
        return currentKey;
    }
}
