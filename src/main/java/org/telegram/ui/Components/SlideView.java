/*
 * Gives every step a do-nothing default for each callback, so a step overrides only the ones it
 * needs. By default needBackButton answers false and getHeaderName returns a blank title.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * One step of a multi-step screen; the screen calls these as it moves between the steps.
 */
public class SlideView extends LinearLayout {

    public SlideView(Context context) {
        super(context);
    }

    public void setParams(Bundle params, boolean restore) {
    }

    public void onNextPressed() {
    }

    public String getHeaderName() {
        return "";
    }

    public boolean needBackButton() {
        return false;
    }

    public void onShow() {
    }

    public void onDestroyActivity() {
    }
}
