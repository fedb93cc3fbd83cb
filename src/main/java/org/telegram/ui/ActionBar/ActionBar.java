/*
 * Builds a horizontal row: a back button, then a title and subtitle column that takes the spare
 * width, then an optional menu added last. Taps on the back button and on menu items all go
 * through onMenuItemClick to one listener, with -1 for back. The height is fixed at 56dp, plus the
 * status bar height when occupyStatusBar is set. All items share one pressed-state style built
 * from itemsBackgroundColor.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

/**
 * The bar at the top of a fragment: back button, title and subtitle, and a menu on the right.
 */
public class ActionBar extends FrameLayout {

    /**
     * Gets -1 for the back button and a menu item's id for that item.
     */
    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {
        }
    }

    private final LinearLayout row;
    private final ImageView backButtonImageView;
    private final TextView titleTextView;
    private final TextView subtitleTextView;
    private ActionBarMenu menu;
    private boolean occupyStatusBar;
    private int itemsBackgroundColor;
    public ActionBarMenuOnItemClick actionBarMenuOnItemClick;

    public ActionBar(Context context) {
        super(context);
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The row fills the bar, so the status bar padding set later pushes all content down
        // together.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backButtonImageView = new ImageView(context);
        backButtonImageView.setScaleType(ImageView.ScaleType.CENTER);
        backButtonImageView.setVisibility(GONE);
        backButtonImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuItemClick(-1);
            }
        });
        // 54dp wide and full height. It stays gone until an image is set, so the titles start at
        // the left edge.
        row.addView(backButtonImageView, new LinearLayout.LayoutParams(AndroidUtilities.dp(54), LayoutParams.MATCH_PARENT));

        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        // The 16dp side padding keeps the text clear of the back button and the menu.
        titles.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleTextView.setTextColor(0xffffffff);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titles.addView(titleTextView);
        subtitleTextView = new TextView(context);
        subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        subtitleTextView.setTextColor(0xffd7e8f7);
        subtitleTextView.setSingleLine(true);
        subtitleTextView.setVisibility(GONE);
        titles.addView(subtitleTextView);
        // Zero width with weight 1 gives the titles all the space the back button and menu leave.
        // A long title is then cut with an ellipsis instead of pushing the menu off.
        row.addView(titles, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = AndroidUtilities.dp(56) + (occupyStatusBar ? AndroidUtilities.statusBarHeight : 0);
        // The height the parent offers is ignored and the bar is measured exactly: at density 2,
        // with a 48px status bar and occupyStatusBar on, that is 112 + 48 = 160px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    void onMenuItemClick(int id) {
        // With no listener set, taps are ignored.
        if (actionBarMenuOnItemClick != null) {
            actionBarMenuOnItemClick.onItemClick(id);
        }
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    public void setTitle(CharSequence value) {
        titleTextView.setText(value);
    }

    public void setSubtitle(CharSequence value) {
        subtitleTextView.setText(value);
        // An empty or null subtitle hides the line, so the title stands alone.
        subtitleTextView.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
    }

    public void setTitleColor(int color) {
        titleTextView.setTextColor(color);
    }

    public void setSubtitleColor(int color) {
        subtitleTextView.setTextColor(color);
    }

    /**
     * 0 hides the back button.
     */
    public void setBackButtonImage(int resource) {
        if (resource == 0) {
            backButtonImageView.setVisibility(GONE);
        } else {
            backButtonImageView.setImageResource(resource);
            backButtonImageView.setVisibility(VISIBLE);
        }
    }

    public void setBackButtonDrawable(Drawable drawable) {
        backButtonImageView.setImageDrawable(drawable);
        // A null drawable hides the button, as setBackButtonImage(0) does.
        backButtonImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /**
     * This bar has no action mode whose title could lie over its own, so there is nothing to allow.
     */
    public void setAllowOverlayTitle(boolean value) {
    }

    /**
     * The bar reaches under the status bar and keeps its content below it.
     */
    public void setOccupyStatusBar(boolean value) {
        occupyStatusBar = value;
        // Padding the row rather than the bar keeps the bar's background under the status bar
        // while the content starts below it.
        row.setPadding(0, value ? AndroidUtilities.statusBarHeight : 0, 0, 0);
        // The measured height depends on this flag, so a new layout pass is needed.
        requestLayout();
    }

    /**
     * The colour the back button and the menu items take while pressed; this bar has no action
     * mode, so only the plain items take it.
     */
    public void setItemsBackgroundColor(int color, boolean isActionMode) {
        if (isActionMode) {
            return;
        }
        itemsBackgroundColor = color;
        // Each view gets its own drawable, because one Drawable instance keeps a single state and
        // callback.
        backButtonImageView.setBackground(createItemsBackground());
        // Items added later get the colour from createItemsBackground in ActionBarMenu, so only
        // the existing ones are updated here.
        if (menu != null) {
            for (int a = 0; a < menu.getChildCount(); a++) {
                menu.getChildAt(a).setBackground(createItemsBackground());
            }
        }
    }

    Drawable createItemsBackground() {
        // A colour of 0 means no pressed background; views then get a null background.
        if (itemsBackgroundColor == 0) {
            return null;
        }
        StateListDrawable drawable = new StateListDrawable();
        // Only the pressed state has a drawable, so the item is transparent otherwise.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(itemsBackgroundColor));
        return drawable;
    }

    public ActionBarMenu createMenu() {
        // Built once and added after the titles, so the menu sits at the far end; later calls
        // return the same menu.
        if (menu == null) {
            menu = new ActionBarMenu(getContext(), this);
            row.addView(menu, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        return menu;
    }
}
