/*
 * Pairs a platform Switch with the shared CompoundCell row, passing 70 to its constructor;
 * setTextAndCheck forwards to the base set method, and setChecked flips the switch directly.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.Switch;

/**
 * A row with a text and a switch.
 */
public class TextCheckCell extends CompoundCell {

    public TextCheckCell(Context context) {
        super(context, new Switch(context), 70);
    }

    public void setTextAndCheck(String text, boolean checked, boolean divider) {
        set(text, checked, divider);
    }

    public void setChecked(boolean checked) {
        button.setChecked(checked);
    }
}
