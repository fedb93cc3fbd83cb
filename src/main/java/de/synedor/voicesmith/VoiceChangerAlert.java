/*
 * Shows a bottom sheet where the user picks a voice changer mode and its settings, and saves every
 * choice to the "mainconfig" shared preferences. The constructor builds a header, a scrolling
 * list, a confirmation toggle and a Close bar. The list has six radio rows, with a value row under
 * the second and sixth. Each mode row sends its index to onRowClick, which stores it as
 * voice_changer_type. For index 1 or 5 it also opens a dialog through the fragment to choose a
 * speed or a semitone value. The radio checks and value labels are redrawn only by updateRows,
 * which rereads the preferences, so those preferences are the single source of truth.
 */
package de.synedor.voicesmith;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.funrooz.pythongram.R;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.Cells.RadioCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.NumberPicker;
import org.telegram.ui.Pythonsoft.pythongram.TextDescriptionCell;

public class VoiceChangerAlert extends BottomSheet
{
    /**
     * Vertical offset where the visible sheet content begins. The touch interceptor and the shadow
     * drawing both use it, and while it stays 0 the tap-above-content dismissal never fires.
     */
    private int scrollOffsetY;
    /**
     * Background shadow painted by containerView's onDraw, not set as a view background.
     */
    private Drawable shadowDrawable;
    private TextView typeTitleTextView;
    /**
     * Radio rows radioCell0 to radioCell5 match voice_changer_type values 0 to 5 in order, both in
     * onRowClick and in updateRows.
     */
    private RadioCell radioCell0;
    private RadioCell radioCell1;
    /**
     * Shows the stored voice_speed label under mode 1; tapping it behaves like tapping radioCell1.
     */
    private TextDescriptionCell value1;
    private RadioCell radioCell2;
    private RadioCell radioCell3;
    private RadioCell radioCell4;
    private RadioCell radioCell5;
    /**
     * Shows the stored transpose_semitone number under mode 5; tapping it behaves like tapping
     * radioCell5.
     */
    private TextDescriptionCell value5;
    /**
     * Toggle bound to the boolean preference confirmatin_audio; onCheck flips it.
     */
    private TextCheckCell textCheckCell;

    /**
     * Builds the whole view tree first and calls updateRows last, because updateRows touches every
     * cell field and would fail if any were still null.
     */
    public VoiceChangerAlert(final Context context, final BaseFragment fragment)
    {
        super(context, true);

        // The fragment parameter is kept only through the row click listeners, which pass it to
        // onRowClick so dialogs can be shown through it.
        shadowDrawable = context.getResources().getDrawable(R.drawable.sheet_shadow);


        // Custom container that draws the shadow itself and handles outside taps and measuring;
        // its inner frameLayout holds the header, the list and the Close bar.
        containerView = new FrameLayout(context)
        {
            private boolean ignoreLayout = false;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event)
            {
                // A press that starts above the content offset closes the sheet and consumes the
                // event, so children never see it.
                if (event.getAction() == MotionEvent.ACTION_DOWN && scrollOffsetY != 0 && event.getY() < scrollOffsetY)
                {
                    dismiss();
                    return true;
                }

                return super.onInterceptTouchEvent(event);
            }

            @Override
            public boolean onTouchEvent(MotionEvent e)
            {
                // After dismissal starts, touches are no longer handled, so the sheet ignores
                // input while it animates away.
                return !isDismissed() && super.onTouchEvent(e);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
            {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // On API 21 and up the status bar height is taken off the available height and the
                // measure mode is kept. For example, a 1920 px EXACTLY spec with a 72 px status
                // bar becomes a 1848 px EXACTLY spec.
                if (Build.VERSION.SDK_INT >= 21) {
                    height -= AndroidUtilities.statusBarHeight;
                }
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
            }

            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom)
            {
                super.onLayout(changed, left, top, right, bottom);
            }

            @Override
            public void requestLayout()
            {
                // While ignoreLayout is true, layout requests are dropped; the flag starts as
                // false and this class never sets it.
                if (ignoreLayout)
                {
                    return;
                }
                super.requestLayout();
            }

            @Override
            protected void onDraw(Canvas canvas)
            {
                // The shadow starts backgroundPaddingTop above scrollOffsetY, so its top padding
                // area sits above the content edge and fills down to the bottom.
                shadowDrawable.setBounds(0, scrollOffsetY - backgroundPaddingTop, getMeasuredWidth(), getMeasuredHeight());
                shadowDrawable.draw(canvas);
            }
        };
        // ViewGroups skip onDraw by default, so without this call the shadow would never be
        // painted.
        containerView.setWillNotDraw(false);
        // Side padding equal to the shadow's left padding keeps the content inside the shadow's
        // drawn area on both sides.
        containerView.setPadding(backgroundPaddingLeft, 0, backgroundPaddingLeft, 0);

        FrameLayout frameLayout = new FrameLayout(context);
        containerView.addView(frameLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        // An invisible view still takes layout space. This 700-tall placeholder gives the
        // container a minimum height without drawing anything.
        View view = new View(context);
        view.setBackgroundColor(0xffffffff);
        view.setVisibility(View.INVISIBLE);
        containerView.addView(view, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 700));

         //region Header

        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setText(LocaleController.getString("VoiceChangerSettings", R.string.VoiceChangerSettings));

        // Theme colours come from the separate "theme" preferences, with fixed fallbacks when a
        // key is missing.
        SharedPreferences settings = ApplicationLoader.applicationContext.getSharedPreferences("theme", Activity.MODE_PRIVATE);
        int iconsColor = settings.getInt("chatHeaderIconsColor", 0xffffffff);

        textView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        textView.setTextColor(iconsColor);
        textView.setBackgroundColor(settings.getInt("themeColor", 0xff52759c));
        frameLayout.addView(textView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50));

        //endregion

        ScrollView scrollView = new ScrollView(context);
        // The 50 top and bottom margins keep the list between the 50-tall header and the 50-tall
        // bottom bar. The bar is added later and is anchored at the bottom of the same frame.
        frameLayout.addView(scrollView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM, 0, 50, 0, 50));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        TextView typeTextView = new TextView(context);
        typeTextView.setBackgroundColor(settings.getInt("themeColor", 0xff52759c));
        typeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        typeTextView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT));
        typeTextView.setText(LocaleController.getString("VoiceChangerType", R.string.VoiceChangerType));
        typeTextView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        typeTextView.setTextColor(iconsColor);
        typeTextView.setPadding(AndroidUtilities.dp(15), AndroidUtilities.dp(12), AndroidUtilities.dp(15), AndroidUtilities.dp(10));
        // Section title for the mode rows; it is styled the same way as the later send section
        // title.
        linearLayout.addView(typeTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50));

        // Mode 0 row; its click only stores the type, with no extra dialog.
        radioCell0 = new RadioCell(context);
        radioCell0.setText(LocaleController.getString("VoiceChangerType1", R.string.VoiceChangerType1), false, true);
        linearLayout.addView(radioCell0, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50));
        radioCell0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(0, fragment, context);
            }
        });

        // Mode 1 row; clicking it stores the type and opens the speed picker.
        radioCell1 = new RadioCell(context);
        radioCell1.setText(LocaleController.getString("VoiceChangerType2", R.string.VoiceChangerType2), false, false);
        linearLayout.addView(radioCell1, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50));
        radioCell1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(1, fragment, context);
            }
        });


        // This value row has no static text. updateRows fills it from voice_speed and leaves it
        // unchanged if the stored speed is outside 1 to 4.
        value1 = new TextDescriptionCell(context);
        linearLayout.addView(value1, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50));
        value1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(1, fragment, context);
            }
        });

        radioCell2 = new RadioCell(context);
        radioCell2.setText(LocaleController.getString("VoiceChangerType3", R.string.VoiceChangerType3), false, true);
        linearLayout.addView(radioCell2, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50));
        radioCell2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(2, fragment, context);
            }
        });

        radioCell3 = new RadioCell(context);
        radioCell3.setText(LocaleController.getString("VoiceChangerType4", R.string.VoiceChangerType4), false, true);
        linearLayout.addView(radioCell3, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50));
        radioCell3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(3, fragment, context);
            }
        });

        radioCell4 = new RadioCell(context);
        radioCell4.setText(LocaleController.getString("VoiceChangerType5", R.string.VoiceChangerType5), false, true);
        linearLayout.addView(radioCell4, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50));
        radioCell4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(4, fragment, context);
            }
        });


        // Mode 5 row; clicking it stores the type and opens the semitone picker.
        radioCell5 = new RadioCell(context);
        radioCell5.setText(LocaleController.getString("VoiceChangerType6", R.string.VoiceChangerType6), false, false);
        linearLayout.addView(radioCell5, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50));
        radioCell5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(5, fragment, context);
            }
        });


        // Filled by updateRows with the stored semitone number, or "5" when the key is unset.
        value5 = new TextDescriptionCell(context);

        linearLayout.addView(value5, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50));
        value5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(5, fragment, context);
            }
        });



        TextView sendTextView = new TextView(context);
        sendTextView.setBackgroundColor(settings.getInt("themeColor", 0xff52759c));
        sendTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        sendTextView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT));
        sendTextView.setText(LocaleController.getString("VoiceOnSending", R.string.VoiceOnSending));
        sendTextView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        sendTextView.setTextColor(iconsColor);
        sendTextView.setPadding(AndroidUtilities.dp(15), AndroidUtilities.dp(12), AndroidUtilities.dp(15), AndroidUtilities.dp(10));
        linearLayout.addView(sendTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50));

        // Created as unchecked, but updateRows at the end of the constructor replaces this with
        // the stored value, which defaults to true.
        textCheckCell  = new TextCheckCell(context);
        textCheckCell.setTextAndCheck(LocaleController.getString("ConfirmatinAudio", R.string.ConfirmatinAudio), false, true);
        linearLayout.addView(textCheckCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50));
        textCheckCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCheck saves the flipped value and updates this cell. The invalidate call then
                // forces a redraw of the cell.
                onCheck(v);
                v.invalidate();
            }
        });



        //region Bottom

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setWeightSum(1.0f);
        // The bottom bar is anchored to the bottom of frameLayout, which places it in the 50-tall
        // gap left below the scroll view.
        frameLayout.addView(layout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 50, Gravity.BOTTOM | Gravity.LEFT, 0, 0, 0, 0));

        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText(LocaleController.getString("Close", R.string.Close));
        button.setBackgroundColor(0xfffffffe);
        button.setTextColor(0xff3a8ccf);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        button.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        // Zero width with weight 1 against a weight sum of 1 makes the Close button fill the whole
        // bar.
        layout.addView(button, LayoutHelper.createLinear(0, LayoutHelper.MATCH_PARENT, 1.0f));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //endregion

        updateRows();
    }

    /**
     * Writes the chosen mode synchronously with commit and, for modes 1 and 5, builds a follow-up
     * dialog. It then calls updateRows at once, so the radio check moves immediately. The dialog
     * listeners call updateRows again after a value is picked, and cancelling a dialog leaves the
     * earlier value in place.
     */
    private void onRowClick(int type, BaseFragment fragment, Context context)
    {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Activity.MODE_PRIVATE);

        switch (type)
        {
            case 0:
            {
                // commit writes synchronously and its boolean result is ignored here and in the
                // other cases.
                preferences.edit().putInt("voice_changer_type", 0).commit();
                break;
            }

            case 1:
            {
                // The type is saved before the dialog opens, so closing the dialog without a
                // choice still leaves mode 1 selected.
                preferences.edit().putInt("voice_changer_type", 1).commit();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // Entry order defines the mapping: list index i is saved as voice_speed i + 1.
                // Choosing the third entry (index 2) stores 3, and updateRows maps 3 back to the
                // VoiceSpeed3 label.
                ArrayList<CharSequence> items = new ArrayList<CharSequence>();
                items.add(LocaleController.getString("VoiceSpeed1", R.string.VoiceSpeed1));
                items.add(LocaleController.getString("VoiceSpeed2", R.string.VoiceSpeed2));
                items.add(LocaleController.getString("VoiceSpeed3", R.string.VoiceSpeed3));
                items.add(LocaleController.getString("VoiceSpeed4", R.string.VoiceSpeed4));

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int item)
                    {
                        // The indices 0 to 3 match the four entries added above; no other index
                        // can come from this list.
                        if (item == 0)
                            preferences.edit().putInt("voice_speed", 1).commit();

                        else if (item == 1)
                            preferences.edit().putInt("voice_speed", 2).commit();

                        else if (item == 2)
                            preferences.edit().putInt("voice_speed", 3).commit();

                        else if (item == 3)
                            preferences.edit().putInt("voice_speed", 4).commit();

                        updateRows();
                    }
                };

                // Copying into a presized array gives setItems the CharSequence[] it needs.
                CharSequence[] itemArray = new CharSequence[items.size()];
                builder.setItems(items.toArray(itemArray), onClickListener);

                fragment.pythonShowDialog(builder.create());
                break;
            }

            case 2:
            {
                preferences.edit().putInt("voice_changer_type", 2).commit();
                break;
            }

            case 3:
            {
                preferences.edit().putInt("voice_changer_type", 3).commit();
                break;
            }

            case 4:
            {
                preferences.edit().putInt("voice_changer_type", 4).commit();
                break;
            }

            case 5:
            {
                // The type is saved immediately, as in case 1, whether or not the semitone dialog
                // is confirmed later.
                preferences.edit().putInt("voice_changer_type", 5).commit();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(LocaleController.getString("VoiceSemitone", R.string.VoiceSemitone));

                // The picker allows -5 to 10. It starts from the stored semitone, or 5 when the
                // key has never been written.
                final NumberPicker numberPicker = new NumberPicker(context);
                numberPicker.setMinValue(-5);
                numberPicker.setMaxValue(10);
                numberPicker.setValue(preferences.getInt("transpose_semitone", 5));

                builder.setView(numberPicker);
                // Only this Done button saves the picker's value; dismissing the dialog in any
                // other way leaves transpose_semitone unchanged.
                builder.setNegativeButton(LocaleController.getString("Done", R.string.Done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("transpose_semitone", numberPicker.getValue());
                        editor.commit();

                        updateRows();
                    }
                });

                fragment.pythonShowDialog(builder.create());
                break;
            }
        }

        // This runs as soon as a dialog is shown, before the user answers, so it reflects only the
        // new type; the listeners refresh the labels later.
        updateRows();
    }

    /**
     * Rebuilds the visible state from preferences. It clears all six radio checks and then checks
     * the one matching voice_changer_type, so at most one is checked and none is checked for an
     * unknown type. It also refreshes the speed label, the semitone number and the confirmation
     * toggle.
     */
    private void updateRows()
    {
        // Clearing every row first stops a previously checked row from staying checked next to the
        // new one.
        radioCell0.setChecked(false, true);
        radioCell1.setChecked(false, true);
        radioCell2.setChecked(false, true);
        radioCell3.setChecked(false, true);
        radioCell4.setChecked(false, true);
        radioCell5.setChecked(false, true);

        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Activity.MODE_PRIVATE);
        int type = preferences.getInt("voice_changer_type", 0);

        switch (type)
        {
            case 0:
                radioCell0.setChecked(true, true);
                break;

            case 1:
                radioCell1.setChecked(true, true);
                break;

            case 2:
                radioCell2.setChecked(true, true);
                break;

            case 3:
                radioCell3.setChecked(true, true);
                break;

            case 4:
                radioCell4.setChecked(true, true);
                break;

            case 5:
                radioCell5.setChecked(true, true);
                break;

                default:
                break;
        }

        // The default of 1 means a fresh install shows the VoiceSpeed1 label, matching the first
        // list entry.
        switch (preferences.getInt("voice_speed", 1))
        {
            case 1:
                value1.setText(LocaleController.getString("VoiceSpeed1", R.string.VoiceSpeed1), true);
                break;

            case 2:
                value1.setText(LocaleController.getString("VoiceSpeed2", R.string.VoiceSpeed2), true);
                break;

            case 3:
                value1.setText(LocaleController.getString("VoiceSpeed3", R.string.VoiceSpeed3), true);
                break;

            case 4:
                value1.setText(LocaleController.getString("VoiceSpeed4", R.string.VoiceSpeed4), true);
                break;
        }

        // The semitone row shows the raw number, for example "-3" or "10", rather than a localized
        // label.
        value5.setText(String.valueOf(preferences.getInt("transpose_semitone", 5)), true);
        // The default here is true, the same default onCheck uses, so the toggle and its first
        // flip agree on an unset key.
        textCheckCell.setTextAndCheck(LocaleController.getString("ConfirmatinAudio", R.string.ConfirmatinAudio), preferences.getBoolean("confirmatin_audio", true), true);
    }

    /**
     * Reads the current flag with a default of true, saves its negation and updates the tapped
     * cell directly. For example, an unset key is read as true, so the first tap stores false and
     * unchecks the cell.
     */
    private void onCheck(View v)
    {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Activity.MODE_PRIVATE);
        boolean confirmatin = preferences.getBoolean("confirmatin_audio", true);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("confirmatin_audio", !confirmatin);
        editor.commit();

        // The only caller passes the TextCheckCell itself, so this check guards the cast and does
        // not filter anything in practice.
        if (v instanceof TextCheckCell)
            ((TextCheckCell) v).setChecked(!confirmatin);
    }


    /**
     * Turning off swipe dismissal means the sheet closes only through the Close button, the
     * tap-above-content handler, or whatever else the BottomSheet base class handles.
     */
    @Override
    protected boolean canDismissWithSwipe()
    {
        return false;
    }
}
