/*
 * Pairs a platform RadioButton with the shared CompoundCell row, passing 60 to its constructor;
 * both setters forward either to the base cell's set method or straight to its button.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.RadioButton;

/**
 * A row with a text and a radio.
 */
public class RadioCell extends CompoundCell {

    public RadioCell(Context context) {
        super(context, new RadioButton(context), 60);
    }

    public void setText(String text, boolean checked, boolean divider) {
        set(text, checked, divider);
    }

    public void setChecked(boolean checked, boolean animated) {
        button.setChecked(checked);
    }
}
