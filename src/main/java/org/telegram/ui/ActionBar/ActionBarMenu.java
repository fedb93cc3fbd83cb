/*
 * Lays out icon items left to right inside the action bar that created it. Each item carries its
 * id, reports taps through that bar's onMenuItemClick and takes the bar's current pressed
 * background.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

/**
 * The row of icon items on the right of an ActionBar.
 */
public class ActionBarMenu extends LinearLayout {
    protected ActionBar parentActionBar;

    public ActionBarMenu(Context context, ActionBar layer) {
        super(context);
        setOrientation(HORIZONTAL);
        parentActionBar = layer;
    }

    public ActionBarMenuItem addItem(int id, int icon) {
        // The default width is 48dp, which is 96 pixels at density 2.
        return addItemWithWidth(id, icon, AndroidUtilities.dp(48));
    }

    /**
     * Adds an item whose tap reports id to the bar's ActionBarMenuOnItemClick.
     */
    public ActionBarMenuItem addItemWithWidth(final int id, int icon, int width) {
        ActionBarMenuItem item = new ActionBarMenuItem(getContext());
        item.setScaleType(ImageView.ScaleType.CENTER);
        item.setImageResource(icon);
        // Uses the bar's colour at the time of adding; a later setItemsBackgroundColor replaces
        // it.
        item.setBackground(parentActionBar.createItemsBackground());
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActionBar.onMenuItemClick(id);
            }
        });
        addView(item, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        return item;
    }
}
