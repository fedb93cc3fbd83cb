/*
 * Single-button alert built on the themed BaseDialog. The constructor inflates dialog_alert and
 * binds its title and button, and the button dismisses the dialog until setButton replaces that
 * listener.
 */
package org.telegram.ui.Pythonsoft.pythongram;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.funrooz.pythongram.R;

import org.telegram.messenger.AndroidUtilities;

public class AppAlertDialog extends org.telegram.ui.Pythonsoft.dialog.BaseDialog implements View.OnClickListener {
    private TextView mTitle;
    private Button mButton;

    /**
     * Creates the dialog and sets its title; the resource overload below resolves the string first
     * and delegates here.
     */
    public static AppAlertDialog getInstance(Context context, String title) {
        AppAlertDialog instance = new AppAlertDialog(context);
        instance.setTitle(title);
        return instance;
    }

    public static AppAlertDialog getInstance(Context context, int resId) {
        return getInstance(context, context.getString(resId));
    }

    public AppAlertDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_alert);
        initView();
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        mTitle.setText(charSequence);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.dialog_alert_title);
        mButton = (Button) findViewById(R.id.dialog_alert_button);
        mButton.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        mButton.setOnClickListener(this);
    }

    public void setButton(int resid, View.OnClickListener l) {
        mButton.setText(resid);
        mButton.setOnClickListener(l);
    }

    /**
     * Null text keeps the current label, but the listener is still replaced, so the default
     * dismiss is lost unless l dismisses the dialog itself.
     */
    public void setButton(String resid, View.OnClickListener l) {
        if (resid != null)
            mButton.setText(resid);
        mButton.setOnClickListener(l);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

}
