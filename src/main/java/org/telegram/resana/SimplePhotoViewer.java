/*
 * Shows one image full screen, loaded by Picasso from the "imgUrl" argument and made zoomable by a
 * PhotoViewAttacher, with a translucent bottom overlay showing the "text", "name" and "time"
 * arguments. createView builds the view tree and keeps the overlay in a field. A tap on or outside
 * the photo flips overlayVisible and passes it to setOverlayVisibility, which fades the overlay
 * and calls toggleActionBar so the action bar fades with it. createActionBar styles a translucent
 * bar and maps its back item to closing the fragment. Toggling needs both the overlay from
 * createView and the action bar to exist.
 */
package org.telegram.resana;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funrooz.pythongram.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.Emoji;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.LayoutHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Expects a Bundle with the string keys "imgUrl", "text" and "name" and the long key "time" in
 * milliseconds since the epoch, all read in createView.
 */
public class SimplePhotoViewer extends BaseFragment {

    public SimplePhotoViewer(Bundle args) {
        super(args);
    }

    /**
     * Overlay fade length in milliseconds; the action bar uses its own 200 ms animation set.
     */
    private static final int HIDE_OVERLAY_ANIM_DURATION = 300;

    private LinearLayout overlay;
    /**
     * Starts true because the overlay is built opaque and the bar starts visible; each tap inverts
     * it before it is applied.
     */
    private boolean overlayVisible = true;
    /**
     * The running bar fade. The end listener compares against it, so a hide that finishes after a
     * newer animation has started does not set the bar GONE.
     */
    private AnimatorSet currentActionBarAnimation;
    private int actionBarColor;

    @Override
    public View createView(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        root.setBackgroundColor(Color.BLACK);

        ImageView img = new ImageView(context);
        root.addView(img, LayoutHelper.createRelative(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.CENTER_IN_PARENT));

        // Wraps the ImageView to give it pinch zoom and tap callbacks; the attacher needs update()
        // once the bitmap arrives, which the Picasso success callback does.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(img);
        attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Both tap kinds toggle, so a tap anywhere on screen shows or hides the overlay
                // and bar together.
                overlayVisible = !overlayVisible;
                setOverlayVisibility(overlayVisible, true);
            }

            @Override
            public void onOutsidePhotoTap() {
                overlayVisible = !overlayVisible;
                setOverlayVisibility(overlayVisible, true);
            }
        });

        // Loading is asynchronous; on success update() lets the attacher refresh its scaling for
        // the new drawable, and a failed load leaves the black background.
        Picasso.with(context).load(arguments.getString("imgUrl")).into(img, new Callback() {
            @Override
            public void onSuccess() {
                attacher.update();
            }

            @Override
            public void onError() {
            }
        });

        // Overlay padding is 12dp left and right and 8dp top and bottom, converted to pixels for
        // the screen density.
        final int spaceLargePx = AndroidUtilities.dp(12);
        final int spaceMedPx = AndroidUtilities.dp(8);

        overlay = new LinearLayout(context);
        overlay.setOrientation(LinearLayout.VERTICAL);
        // Alpha 100 of 255, about 39 percent black, keeps the image visible behind the text.
        overlay.setBackgroundColor(Color.argb(100, 0, 0, 0));
        overlay.setPadding(spaceLargePx, spaceMedPx, spaceLargePx, spaceMedPx);

        TextView desc = new TextView(context);
        desc.setTextColor(Color.WHITE);
        desc.setEllipsize(TextUtils.TruncateAt.END);
        // Long captions stop at eight lines with a trailing ellipsis.
        desc.setMaxLines(8);
        desc.setPadding(0, 0, 0, spaceMedPx);
        // Emoji in the caption are replaced with images matched to this view's font metrics at a
        // 20dp size.
        desc.setText(Emoji.replaceEmoji(arguments.getString("text"), desc.getPaint().getFontMetricsInt(), AndroidUtilities.dp(20), false));
        desc.setTextSize(MessagesController.getInstance().fontSize);
        overlay.addView(desc, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView name = new TextView(context);
        name.setTextColor(Color.WHITE);
        name.setTextSize(MessagesController.getInstance().fontSize);
        name.setText(arguments.getString("name"));
        overlay.addView(name, LayoutHelper.createLinear(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT));


        TextView date = new TextView(context);
        date.setTextColor(Color.WHITE);
        date.setTextSize(MessagesController.getInstance().fontSize);
        long time = arguments.getLong("time");
        // The date is built from the formatDateAtTime resource with two parts, the year formatter
        // and the day formatter applied to the same instant.
        date.setText(LocaleController.formatString("formatDateAtTime", R.string.formatDateAtTime, LocaleController.getInstance().formatterYear.format(new Date(time)), LocaleController.getInstance().formatterDay.format(new Date(time))));
        overlay.addView(date, LayoutHelper.createLinear(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT));

        // Added after the image so it draws on top, and pinned to the bottom of the screen.
        root.addView(overlay, LayoutHelper.createRelative(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_BOTTOM));

        fragmentView = root;

        return root;
    }

    /**
     * Sets only alpha, to 1 or 0, so a hidden overlay keeps its place in the layout; with animate
     * false the duration is 0 and the change is immediate.
     */
    private void setOverlayVisibility(boolean show, boolean animate) {
        if (show) {
            overlay.animate().alpha(1).setDuration(animate ? HIDE_OVERLAY_ANIM_DURATION : 0).start();
            toggleActionBar(true, animate);
        } else {
            overlay.animate().alpha(0).setDuration(animate ? HIDE_OVERLAY_ANIM_DURATION : 0).start();
            toggleActionBar(false, animate);
        }
    }

    /**
     * To show, the bar is made VISIBLE first so its fade-in can be seen; to hide, it fades to 0
     * and only then becomes GONE. setEnabled follows show in both paths.
     */
    private void toggleActionBar(boolean show, boolean animated) {
        if (show) {
            actionBar.setVisibility(View.VISIBLE);
        }
        actionBar.setEnabled(show);
        if (animated) {
            ArrayList<Animator> animators = new ArrayList<Animator>();
            animators.add(ObjectAnimator.ofFloat(actionBar, "alpha", show ? 1.0f : 0.0f));
            currentActionBarAnimation = new AnimatorSet();
            currentActionBarAnimation.playTogether(animators);
            // The GONE step is attached only to hide animations; a show leaves the bar visible
            // when it ends.
            if (!show) {
                currentActionBarAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (currentActionBarAnimation != null && currentActionBarAnimation.equals(animation)) {
                            actionBar.setVisibility(View.GONE);
                            currentActionBarAnimation = null;
                        }
                    }
                });
            }
            // 200 ms, shorter than the 300 ms overlay fade.
            currentActionBarAnimation.setDuration(200);
            currentActionBarAnimation.start();
        } else {
            // Without animation, alpha and visibility change at once and no listener is involved.
            actionBar.setAlpha(show ? 1.0f : 0.0f);
            if (!show) {
                actionBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected ActionBar createActionBar(Context context) {
        // Styles the base bar with white title and subtitle on half-transparent black (alpha 0x7F)
        // over the image, and white at alpha 0x40 for item backgrounds.
        actionBar = super.createActionBar(context);
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setSubtitleColor(Color.WHITE);
        actionBar.setBackgroundColor(0x7F000000);
        // The bar extends into the status bar area only on API 21 and later.
        actionBar.setOccupyStatusBar(Build.VERSION.SDK_INT >= 21);
        actionBar.setItemsBackgroundColor(0x40ffffff, false);

        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle("تصویر");

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Id -1 is the back button; the fragment closes only if onBackPressed returns
                // true.
                if (id == -1) {
                    if (onBackPressed()) {
                        finishFragment();
                    }
                }
            }
        });

        return actionBar;
    }
}
