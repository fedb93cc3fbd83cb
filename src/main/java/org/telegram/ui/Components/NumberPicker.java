/*
 * Lays out a minus button, a value label and a plus button in a row. Each button's click calls
 * setValue with the current value moved by its step. setValue clamps the result to the current
 * bounds and then rewrites the label. Changing either bound re-clamps the held value at once, so
 * the label never shows an out-of-range number.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks a whole number between a minimum and a maximum, negative ones too, with a minus and a
 * plus button beside the value.
 */
public class NumberPicker extends LinearLayout {
    /**
     * Both bounds start at 0, so until setMaxValue and setMinValue are called, every value clamps
     * to 0.
     */
    private int minValue;
    private int maxValue;
    private int value;
    private final TextView valueTextView;

    public NumberPicker(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        valueTextView.setGravity(Gravity.CENTER);
        // Child order is fixed: index 0 is minus, 1 is the label and 2 is plus. The tests reach
        // the buttons by these indices.
        addView(createButton(context, "\u2212", -1), LayoutHelper.createLinear(56, 56));
        addView(valueTextView, LayoutHelper.createLinear(72, 56));
        addView(createButton(context, "+", 1), LayoutHelper.createLinear(56, 56));
        // This runs only after valueTextView exists, because setValue writes to it.
        setValue(0);
    }

    private TextView createButton(Context context, String text, final int step) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // value is read at click time, so repeated presses keep stepping from the clamped
                // value. With a minimum of -5, extra minus presses leave it at -5.
                setValue(value + step);
            }
        });
        return button;
    }

    /**
     * Setting a bound does not check it against the other one; the clamp in setValue decides the
     * outcome.
     */
    public void setMinValue(int min) {
        minValue = min;
        setValue(value);
    }

    public void setMaxValue(int max) {
        maxValue = max;
        setValue(value);
    }

    /**
     * Keeps the value within the bounds.
     */
    public void setValue(int newValue) {
        // Math.min caps at maxValue first, then Math.max lifts to minValue, so minValue wins if
        // the bounds cross. With min 5 and max 3, every value becomes 5. With min -10 and max 10,
        // an input of 12 gives 10.
        value = Math.max(minValue, Math.min(maxValue, newValue));
        valueTextView.setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }
}
