/*
 * Lays out a single-line text across the row and a CompoundButton on the side opposite the text's
 * start; both swap sides for right-to-left locales. set fills in the text and the checked state.
 * It turns drawing on only when a divider is wanted, and onDraw then paints a line along the
 * bottom.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A row with a text and a button on its far side; the row takes the taps, the button only shows
 * the state.
 */
abstract class CompoundCell extends FrameLayout {
    private static Paint dividerPaint;

    private final TextView textView;
    protected final CompoundButton button;
    private boolean needDivider;

    CompoundCell(Context context, CompoundButton compoundButton, int textEndMargin) {
        super(context);
        // The divider paint is created once and shared by every cell.
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setColor(0xffd9d9d9);
        }
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(0xff212121);
        textView.setSingleLine(true);
        textView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        // textEndMargin leaves room at the end of the text for the button.
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP, 17, 0, textEndMargin, 0));

        button = compoundButton;
        // With the button neither clickable nor focusable, taps fall through to the row.
        button.setClickable(false);
        button.setFocusable(false);
        addView(button, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, 14, 0, 14, 0));
    }

    void set(String text, boolean checked, boolean divider) {
        textView.setText(text);
        button.setChecked(checked);
        needDivider = divider;
        // A FrameLayout skips onDraw by default; this turns drawing on only when a divider is
        // wanted.
        setWillNotDraw(!divider);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            // Drawn one pixel above the bottom edge so the line lies inside the cell's bounds.
            canvas.drawLine(getPaddingLeft(), getHeight() - 1, getWidth() - getPaddingRight(), getHeight() - 1, dividerPaint);
        }
    }
}
