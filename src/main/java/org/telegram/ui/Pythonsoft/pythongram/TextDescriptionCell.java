/*
 * A single-line grey TextView that can draw a one-pixel divider along its bottom edge. The
 * two-argument setText stores the divider flag, and onDraw reads that flag after the text itself
 * is drawn.
 */
package org.telegram.ui.Pythonsoft.pythongram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;

/**
 * A grey line under a setting that shows its current value.
 */
public class TextDescriptionCell extends TextView {
    /**
     * The Paint is static and created by the first instance, so every cell shares one Paint and
     * its colour.
     */
    private static Paint dividerPaint;
    private boolean needDivider;

    public TextDescriptionCell(Context context) {
        super(context);
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            // The colour is fixed here rather than taken from Theme, so the divider and the grey
            // text ignore the theme.
            dividerPaint.setColor(0xffd9d9d9);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTextColor(0xff8a8a8a);
        setSingleLine(true);
        setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        setPadding(AndroidUtilities.dp(17), 0, AndroidUtilities.dp(17), 0);
    }

    /**
     * This overload is the only way to change the flag; the inherited setText leaves the flag as
     * it was.
     */
    public void setText(String text, boolean divider) {
        setText(text);
        needDivider = divider;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needDivider) {
            // The line is drawn at height minus 1 so it sits on the last pixel row. It is inset by
            // the left and right padding, 17 dp each, so it lines up with the text rather than the
            // cell edges.
            canvas.drawLine(getPaddingLeft(), getHeight() - 1, getWidth() - getPaddingRight(), getHeight() - 1, dividerPaint);
        }
    }
}
