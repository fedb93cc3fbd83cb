/*
 * Screen offering two ways to ask Telegram support to lift a spam restriction on the user's
 * account. createView sets up the action bar, then builds a note above two large buttons, and each
 * button opens its own Dialog inflated from a layout resource. The bot path copies a prepared
 * English request through copyToClipboard, shows a notice, and opens the SpamBot chat through
 * MessagesController. The email path reads a phone number, drops one leading zero, prefixes +98,
 * and hands a prepared subject and body to an email app through an ACTION_SENDTO intent.
 */
package org.telegram.ui.Pythonsoft.pythongram;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.funrooz.pythongram.R;

import java.util.ArrayList;
import java.util.Timer;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;

public class AntiReportfragment extends BaseFragment {
    private TextView noteTextView;
    private Button emailButton;
    private Button botButton;
    public ArrayList<LocaleController.LocaleInfo> searchResult;
    private Timer searchTimer;

    /**
     * Below API 11 it uses the older android.text.ClipboardManager, and from API 11 it uses a
     * ClipData. It returns true only when no exception was thrown, so any exception while copying
     * yields false instead of propagating.
     */
    public boolean copyToClipboard(Context context, String text) {
        boolean clipboardAvailable = false;
        try {
            if (Build.VERSION.SDK_INT < 11) {
                android.text.ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is empty; only the text is used when pasting.
                ClipData clip = ClipData.newPlainText("", text);
                clipboard.setPrimaryClip(clip);

            }
            clipboardAvailable = true;
        } catch (Exception e) {
            //copy to clipboard not available
        }
        return clipboardAvailable;
    }

    @Override
    public View createView(final Context context) {
        SharedPreferences themePrefs = ApplicationLoader.applicationContext.getSharedPreferences("theme", Context.MODE_PRIVATE);
        Drawable back = getParentActivity().getResources().getDrawable(R.drawable.ic_ab_back);
        // MULTIPLY tints the back arrow with the saved contactsHeaderIconsColor; with the default
        // 0xffffffff, multiplying by white leaves the icon unchanged.
        back.setColorFilter(themePrefs.getInt("contactsHeaderIconsColor", 0xffffffff), PorterDuff.Mode.MULTIPLY);
        actionBar.setBackButtonDrawable(back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("AntiReport", R.string.AntiReport));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Id -1 is the back button, which closes the fragment directly.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        frameLayout.addView(contentLayout);
        // addView gave the child default FrameLayout params, which are cast and changed in place;
        // each child below follows the same pattern.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
        contentLayout.setLayoutParams(layoutParams);
        // Returning true consumes any touch that reaches the column itself, so it goes no further.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        noteTextView = new TextView(context);
        noteTextView.setTextColor(0xff808080);
        noteTextView.setTextSize(20);
        noteTextView.setGravity(Gravity.CENTER);
        noteTextView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        noteTextView.setText(LocaleController.getString("AntiReportNote", R.string.AntiReportNote));
        contentLayout.addView(noteTextView);
        LinearLayout.LayoutParams noteLayoutParams = (LinearLayout.LayoutParams) noteTextView.getLayoutParams();
        // The note and the buttons frame share the height by weight. Both are MATCH_PARENT, so one
        // full height of excess is removed in the ratio 0.80 to 0.8, leaving each about half.
        noteLayoutParams.weight = 0.80f;
        noteLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        noteLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        noteTextView.setLayoutParams(noteLayoutParams);

        FrameLayout buttonsFrame = new FrameLayout(context);
        contentLayout.addView(buttonsFrame);
        LinearLayout.LayoutParams buttonsLayoutParams = (LinearLayout.LayoutParams) buttonsFrame.getLayoutParams();
        buttonsLayoutParams.weight = 0.8f;
        buttonsLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        buttonsLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        buttonsFrame.setLayoutParams(buttonsLayoutParams);

        LinearLayout buttonsLayout = new LinearLayout(context);
        buttonsLayout.setVisibility(View.VISIBLE);
        buttonsLayout.setOrientation(LinearLayout.VERTICAL);
        buttonsLayout.setGravity(Gravity.CENTER);
        // Copying the frame's params carries their margins over before width, height, weight and
        // gravity are overridden.
        buttonsLayoutParams = new LinearLayout.LayoutParams(buttonsLayoutParams);
        buttonsLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        buttonsLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        buttonsLayoutParams.weight = 0.7f;
        buttonsLayoutParams.gravity = Gravity.CENTER;
        buttonsLayout.setLayoutParams(buttonsLayoutParams);
        // setPadding takes pixels, so these 9s are not scaled by density.
        buttonsLayout.setPadding(9, 9, 9, 9);
        buttonsFrame.addView(buttonsLayout);

        emailButton = new Button(context);
        emailButton.setBackgroundColor(0xFF3D3D3D);
        emailButton.setTextColor(0x99FFFFFF);
        emailButton.setTextSize(18);
        emailButton.setGravity(Gravity.CENTER);
        emailButton.setPadding(5, 5, 5, 5);
        emailButton.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        emailButton.setText(LocaleController.getString("emailAntiReport", R.string.emailAntiReport));
        buttonsLayoutParams = new LinearLayout.LayoutParams(buttonsLayoutParams);
        // 300dp by 250dp for each button; the weight 0.7 copied from the inner layout shrinks them to fit.
        buttonsLayoutParams.width = AndroidUtilities.dp(300);
        buttonsLayoutParams.height = AndroidUtilities.dp(250);
        buttonsLayoutParams.gravity = Gravity.CENTER;
        // Margins are raw pixels, unlike the dp-converted width and height above.
        buttonsLayoutParams.setMargins(6, 6, 6, 6);
        emailButton.setLayoutParams(buttonsLayoutParams);
        buttonsLayout.addView(emailButton);

        botButton = new Button(context);
        botButton.setBackgroundColor(0xFF3D3D3D);
        botButton.setTextColor(0x99FFFFFF);
        botButton.setTextSize(18);
        botButton.setPadding(5, 5, 5, 5);
        botButton.setGravity(Gravity.CENTER);
        botButton.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        botButton.setText(LocaleController.getString("botAntiReport", R.string.botAntiReport));
        buttonsLayoutParams = new LinearLayout.LayoutParams(buttonsLayoutParams);
        buttonsLayoutParams.width = AndroidUtilities.dp(300);
        buttonsLayoutParams.height = AndroidUtilities.dp(250);
        buttonsLayoutParams.gravity = Gravity.CENTER;
        buttonsLayoutParams.setMargins(6, 6, 6, 6);
        botButton.setLayoutParams(buttonsLayoutParams);
        buttonsLayout.addView(botButton);

        // Each tap builds a new untitled Dialog from dialog_bot_anti_report; the code needs that
        // layout to define textView, send, textView4, find and copyView.
        botButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getParentActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_bot_anti_report);
                TextView copyText = (TextView) dialog.findViewById(R.id.textView);
                TextView sendText = (TextView) dialog.findViewById(R.id.send);
                TextView descriptionText = (TextView) dialog.findViewById(R.id.textView4);
                copyText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
                descriptionText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
                sendText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));

                final View find = dialog.findViewById(R.id.find);
                final View copyView = dialog.findViewById(R.id.copyView);

                // The listeners are attached after show; both act on views inside the dialog.
                dialog.show();
                copyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies a fixed English support request, then shows an AlertDialog with a
                        // fixed message and an OK button that only closes it.
                        copyToClipboard(getParentActivity(), "Dear Telegram Support, \nMy Telegram account has been spammed suddenly and I cannot send message to any contacts whom I don't have their number, if I am the chat starter.\nKindly help to fix the issue and remove the spam report.\nBest Regards.");

                        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                        builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                        String msgString = "متن آماده در گوشی شما کپی شد، کافیست به ربات تلگرام بروید و در مرحله ای که از شما دلیل ریپورت را میپرسد، این متن را جای گذاری یا paste نمایید.";

                        builder.setMessage(msgString);
                        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        Dialog noticeDialog = builder.create();
                        noticeDialog.show();
                    }
                });

                find.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        MessagesController.getInstance();
                        // Opens the chat for the SpamBot username through the static
                        // openByUserName, then closes this dialog.
                        MessagesController.openByUserName("SpamBot", AntiReportfragment.this, 1);
                        dialog.dismiss();
                    }
                });

            }
        });
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog from dialog_email_anti_report, which must define
                // send, textView4, textView5, num_field and find.
                final Dialog dialog = new Dialog(getParentActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_email_anti_report);
                TextView sendText = (TextView) dialog.findViewById(R.id.send);
                TextView descriptionText = (TextView) dialog.findViewById(R.id.textView4);
                TextView phoneLabel = (TextView) dialog.findViewById(R.id.textView5);
                final EditText num_field = (EditText) dialog.findViewById(R.id.num_field);
                phoneLabel.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
                descriptionText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
                sendText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
                num_field.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));

                final View find = dialog.findViewById(R.id.find);

                dialog.show();

                find.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Trimmed input needs at least two characters; shorter input shows an
                        // error on the field and nothing is sent.
                        if (num_field.getText().toString().trim().length() > 1) {
                            try {
                                String number;
                                // One leading zero is stripped: input 0123 becomes 123, so the
                                // subject reads "spam +98123". Input without a leading zero is
                                // used as typed.
                                if (num_field.getText().toString().trim().startsWith("0")) {
                                    number = num_field.getText().toString().trim().substring(1, num_field.getText().toString().trim().length());
                                } else {
                                    number = num_field.getText().toString().trim();
                                }
                                String subject = "spam +98" + number;
                                String body = "Dear Telegram Support,\nMy Telegram account has been spammed suddenly and I cannot send message to any contacts whom I don't have their number, when I'm the chat starter.\nWhen I send the message to these kind of people, it is showing a clock and nothing will be delivered.\nIt shows a message: Sorry, you can send messages to mutual contacts at the moment.\nMy phone number: +98" + number + "\nKindly help to fix the issue and remove the spam report. \nBest Regards";

                                // ACTION_SENDTO with a mailto URI limits the choice to email apps.
                                // setData after setType clears the type, so the mailto data is
                                // what resolves the activity.
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                intent.putExtra(Intent.EXTRA_TEXT, body);
                                intent.setData(Uri.parse("mailto:spam@telegram.org"));
                                // NEW_TASK lets the email app open in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getParentActivity().startActivity(intent);
                                dialog.dismiss();
                            } catch (Exception e) {
                                Toast.makeText(getParentActivity(), "به نظر میرسد اکانت فعال ایمیل ندارید", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            num_field.setError("شماره را وارد نکرده اید.");
                        }
                    }
                });

            }
        });

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
