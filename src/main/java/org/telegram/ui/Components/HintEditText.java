/*
 * A plain EditText subclass that adds nothing beyond the platform constructor.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.EditText;

public class HintEditText extends EditText {
    public HintEditText(Context context) {
        super(context);
    }
}
