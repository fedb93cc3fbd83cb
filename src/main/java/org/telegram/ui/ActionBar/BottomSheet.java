/*
 * Shows a translucent, full-screen dialog whose subclass-supplied containerView sits at the bottom
 * of a FrameLayout. That FrameLayout's touch handling closes the sheet on a press above
 * containerView or on a downward drag of more than 48dp. dismiss runs only once. The constructor
 * reads the shadow drawable's padding so subclasses can offset their content by it.
 */
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.funrooz.pythongram.R;

import org.telegram.messenger.AndroidUtilities;

/**
 * A dialog that shows the subclass's containerView at the bottom of the screen. A press above
 * the sheet closes it, and so does a swipe down while canDismissWithSwipe allows it.
 */
public class BottomSheet extends Dialog {
    protected ViewGroup containerView;
    protected int backgroundPaddingTop;
    protected int backgroundPaddingLeft;
    private final boolean focusable;
    private boolean dismissed;

    public BottomSheet(Context context, boolean needFocus) {
        // The translucent theme without a title bar lets the dim window background show around the
        // sheet.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        focusable = needFocus;
        Rect padding = new Rect();
        context.getResources().getDrawable(R.drawable.sheet_shadow).getPadding(padding);
        backgroundPaddingTop = padding.top;
        backgroundPaddingLeft = padding.left;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x40000000));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!focusable) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        FrameLayout container = new FrameLayout(getContext()) {
            // Stays -1 until a press is seen, so a move with no preceding down never counts as a
            // swipe.
            private float startY = -1;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && startY >= 0
                        && event.getY() - startY > AndroidUtilities.dp(48) && canDismissWithSwipe()) {
                    dismiss();
                    // Returning true takes the gesture away from the child views that had it.
                    return true;
                }
                return super.onInterceptTouchEvent(event);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Only presses the children did not take reach here; one above the sheet's top
                // edge closes it.
                if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < containerView.getTop()) {
                    dismiss();
                    return true;
                }
                return super.onTouchEvent(event);
            }
        };
        // The subclass must set containerView before the dialog is created. It is pinned to the
        // bottom at its own height.
        container.addView(containerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    public void dismiss() {
        // A swipe and an outside press can both call dismiss; the flag makes any later call do
        // nothing.
        if (dismissed) {
            return;
        }
        dismissed = true;
        super.dismiss();
    }

    protected boolean canDismissWithSwipe() {
        return true;
    }
}
