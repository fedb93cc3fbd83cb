/*
 * Draws a fixed-height vertical gradient strip between list sections, with both colours taken from
 * the current theme when the cell is built.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

/**
 * A thin shaded gap between two sections.
 */
public class ShadowSectionCell extends View {

    public ShadowSectionCell(Context context) {
        super(context);
        // The theme colours are read only here and kept as plain ints in the drawable, so an
        // existing cell keeps the colours it was built with.
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Theme.getColor(Theme.key_windowBackgroundGrayShadow), Theme.getColor(Theme.key_windowBackgroundGray)}));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec as usual, but height is always forced to exactly 12 dp,
        // whatever the parent asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(12), MeasureSpec.EXACTLY));
    }
}
