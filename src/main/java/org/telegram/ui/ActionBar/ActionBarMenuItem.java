/*
 * An ImageView with no behaviour of its own; the menu sets its icon, background and click
 * handling.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.ImageView;

/**
 * One icon of an ActionBarMenu.
 */
public class ActionBarMenuItem extends ImageView {
    public ActionBarMenuItem(Context context) {
        super(context);
    }
}
