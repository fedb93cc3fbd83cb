/*
 * Dialog base for this package that applies the DialogDefaultTheme style and keeps the creating
 * Context in mContext.
 */
package org.telegram.ui.Pythonsoft.pythongram;

import android.app.Dialog;
import android.content.Context;

import com.funrooz.pythongram.R;

public class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context, R.style.DialogDefaultTheme);
        this.mContext = context;
    }
}
