/*
 * Shows a cleaner screen that counts, browses and deletes files in the app's external cache folder
 * and in four shared media folders. Each folder is a fixed File built once from the external
 * storage root. SetfileNumbers counts each folder's direct entries into two labels; it runs at
 * creation, on every resume and after a cleanup. The browse buttons pass a folder path to
 * FileManagerActivity through the "path" extra, or show a centered custom toast when there is
 * nothing to open. The delete control asks for confirmation, then CleanTask deletes all five
 * folders on a background thread while a ring animation plays, and refreshes the counts when it
 * finishes.
 */
package org.telegram.ui.Pythonsoft.pythongram.cleaner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.funrooz.pythongram.R;

import java.io.File;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.Pythonsoft.analytics.AnalyticsEventUtil;

public class MainActivity extends AppCompatActivity {
    /**
     * cacheText shows the cache-folder count and sdText the combined media count; SetfileNumbers
     * fills both.
     */
    TextView cacheText, sdText, clean_all;
    Button open_cache, open_telegram_data;
    ActionBar actionBar;
    SharedPreferences themePrefs;
    ImageView ivDrawable;
    View Delete_view;
    /**
     * Ring drawable shown in ivDrawable; prepareStyle1Animation animates its "progress" and
     * "circleScale" properties by name.
     */
    CircularProgressDrawable drawable;
    /**
     * Animation of the latest cleanup, kept so a new cleanup can cancel one still running before
     * starting its own.
     */
    Animator currentAnimation;

    String[] children;
    static final String[] dirs = new String[]{"/Android/data/com.funrooz.pythongram","/cache/","/cache/"};
    final static File dir = new File("/Android/data/com.funrooz.pythongram/cache");
    /**
     * Absolute cache path under the external storage root; it is used for the cache count, for
     * browsing and for deletion.
     */
    final static File cache_dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.funrooz.pythongram/cache");
    /**
     * The four media folders are resolved once, when the class loads, so a later change of the
     * storage root is not picked up.
     */
    final static File telegramAudio_dir = new File(Environment.getExternalStorageDirectory().toString() + "/Telegram/Telegram Audio");
    final static File telegramDocument_dir = new File(Environment.getExternalStorageDirectory().toString() + "/Telegram/Telegram Documents");
    final static File telegramImages_dir = new File(Environment.getExternalStorageDirectory().toString() + "/Telegram/Telegram Images");
    final static File telegramVideo_dir = new File(Environment.getExternalStorageDirectory().toString() + "/Telegram/Telegram Video");

    @Override
    protected void onResume() {
        // Refreshing here updates the counts after returning from FileManagerActivity, where files
        // may have been removed; on first launch this runs a second time right after onCreate.
        SetfileNumbers();
        super.onResume();
        AnalyticsEventUtil.sendScreenName("Cleaner Activity");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ColorDrawable colorDrawable = new ColorDrawable();
        Delete_view = findViewById(R.id.delete_view);

        actionBar = getSupportActionBar();
        actionBar.setTitle(LocaleController.getString("TelegramCleaner",R.string.TelegramCleaner));
        // Theme preferences must be loaded before SetfileNumbers runs, because it reads the text
        // color from them.
        themePrefs = ApplicationLoader.applicationContext.getSharedPreferences("theme", Activity.MODE_PRIVATE);
        // Falls back to this ARGB color when no "themeColor" preference has been saved.
        int def = themePrefs.getInt("themeColor", 0xFF52759C);
        colorDrawable.setColor(def);
        actionBar.setBackgroundDrawable(colorDrawable);

        clean_all = (TextView) findViewById(R.id.clean_all);
        clean_all.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        clean_all.setTextColor(themePrefs.getInt("chatsMessageColor", 0xFF8F8F8F));

        actionBar.setDisplayHomeAsUpEnabled(true);
        ivDrawable = (ImageView) findViewById(R.id.iv_drawable);

        // The ring width comes from a dimension resource, so it is in pixels for the current
        // screen density.
        drawable = new CircularProgressDrawable.Builder()
                .setRingWidth(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size))
                .setOutlineColor(getResources().getColor(android.R.color.darker_gray))
                .setRingColor(getResources().getColor(R.color.green))
                .setCenterColor(getResources().getColor(R.color.bluew))
                .create();

        ivDrawable.setImageDrawable(drawable);
        cacheText = (TextView) findViewById(R.id.cacheText);
        cacheText.setTextColor(themePrefs.getInt("chatsMessageColor", 0xFF8F8F8F));

        open_cache = (Button) findViewById(R.id.open_cache);
        open_cache.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        // Called only after cacheText is assigned above, since SetfileNumbers writes into that
        // label.
        SetfileNumbers();
        cacheText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));

        open_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only checks that the folder exists, so an empty cache folder still opens the
                // file manager.
                if (cache_dir.exists()){
                    Intent intent = new Intent(MainActivity.this, FileManagerActivity.class);
                    // FileManagerActivity reads the folder to list from the "path" extra.
                    intent.putExtra("path", cache_dir.toString());
                    startActivity(intent);
                }
                else {
                    LayoutInflater inflater = getLayoutInflater();
                    // Inflates the shared custom toast layout; the same steps are repeated
                    // wherever a toast is shown on this screen.
                    View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
                    TextView text = (TextView) layout.findViewById(com.rey.material.R.id.text);
                    text.setText(LocaleController.getString("NoChachedFiles",R.string.NoChachedFiles));
                    Toast toast = new Toast(MainActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }

            }
        });

        open_telegram_data = (Button) findViewById(R.id.open_telegram_data);
        open_telegram_data.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        open_telegram_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chooser dialog opens if at least one of the images, video or documents
                // folders exists; each button then checks its own folder again.
                if (!telegramImages_dir.exists()
                        && !telegramVideo_dir.exists()
                        && !telegramDocument_dir.exists()){
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
                    TextView text = (TextView) layout.findViewById(com.rey.material.R.id.text);
                    text.setText(LocaleController.getString("NoFilesToDisplay",R.string.NoFilesToDisplay));
                    Toast toast = new Toast(MainActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
                else {
                    // Declared final so the anonymous click listeners below can dismiss this
                    // dialog.
                    final  Dialog dialog = new Dialog(MainActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_choose_activity);
                    TextView cancel = (TextView) dialog.findViewById(R.id.cancle);
                    View videoButton = dialog.findViewById(R.id.vide_btn);
                    View imageButton = dialog.findViewById(R.id.image_btn);
                    View documentButton = dialog.findViewById(R.id.doc_btn);
                    cancel.setTextColor(themePrefs.getInt("chatsMessageColor", 0xFF8F8F8F));


                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the check, so it is gone whichever branch
                            // runs.
                            dialog.dismiss();
                            // A directory that exists but is empty, or can't be listed, shows the
                            // same toast as a missing one, instead of opening an empty file manager.
                            if (telegramImages_dir.exists() && telegramImages_dir.listFiles() != null &&
                                    telegramImages_dir.listFiles().length>0)
                            {

                                String path = Environment.getExternalStorageDirectory().toString() + "/Telegram/Telegram Images";
                                Intent intent = new Intent(MainActivity.this, FileManagerActivity.class);
                                intent.putExtra("path", path);
                                startActivity(intent);
                            }
                            else  {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
                                TextView text = (TextView) layout.findViewById(com.rey.material.R.id.text);
                                text.setText(LocaleController.getString("NoFilesToDisplay",R.string.NoFilesToDisplay));
                                Toast toast = new Toast(MainActivity.this);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        }
                    });

                    videoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Same rule as the images button: the folder must exist and list at
                            // least one entry.
                            if (telegramVideo_dir.exists() && telegramVideo_dir.listFiles() != null &&
                                    telegramVideo_dir.listFiles().length>0)
                            {

                                String path = Environment.getExternalStorageDirectory().toString() + "/Telegram/Telegram Video";
                                Intent intent = new Intent(MainActivity.this, FileManagerActivity.class);
                                intent.putExtra("path", path);
                                startActivity(intent);
                            }
                            else {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
                                TextView text = (TextView) layout.findViewById(com.rey.material.R.id.text);
                                text.setText(LocaleController.getString("NoFilesToDisplay",R.string.NoFilesToDisplay));
                                Toast toast = new Toast(MainActivity.this);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        }
                    });


                    documentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Same rule for documents; listFiles is called twice, and the null
                            // check on the first call guards the length read.
                            if (telegramDocument_dir.exists() && telegramDocument_dir.listFiles() != null &&
                                    telegramDocument_dir.listFiles().length>0)
                            {

                                String path = Environment.getExternalStorageDirectory().toString() + "/Telegram/Telegram Documents";
                                Intent intent = new Intent(MainActivity.this, FileManagerActivity.class);
                                intent.putExtra("path", path);
                                startActivity(intent);
                            }
                            else {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
                                TextView text = (TextView) layout.findViewById(com.rey.material.R.id.text);
                                text.setText(LocaleController.getString("NoFilesToDisplay",R.string.NoFilesToDisplay));
                                Toast toast = new Toast(MainActivity.this);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        }
                    });
                    dialog.show();

                }

            }
        });




        Delete_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmation dialog appears if any one of the five folders exists; only when
                // none exist does the toast show instead.
                if (!cache_dir.exists() &&
                        !telegramAudio_dir.exists() &&
                        !telegramDocument_dir.exists() &&
                        !telegramImages_dir.exists() &&
                        !telegramVideo_dir.exists()){
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
                    TextView text = (TextView) layout.findViewById(com.rey.material.R.id.text);
                    text.setText(LocaleController.getString("NoFiles",R.string.NoFiles));
                    Toast toast = new Toast(MainActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
                else {
                    final Dialog dialog = new Dialog(MainActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_sure);

                    TextView cancel = (TextView) dialog.findViewById(R.id.cancle);
                    // The confirm control is the one that starts the cleanup.
                    TextView confirm = (TextView) dialog.findViewById(R.id.taeed);
                    TextView text = (TextView) dialog.findViewById(R.id.state);
                    text.setText(LocaleController.getString("FildesDeleteAlert",R.string.FildesDeleteAlert));
                    text.setTextColor(themePrefs.getInt("chatsMessageColor", 0xFF8F8F8F));
                    cancel.setTextColor(themePrefs.getInt("chatsMessageColor", 0xFF8F8F8F));
                    confirm.setTextColor(themePrefs.getInt("chatsMessageColor", 0xFF8F8F8F));


                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // A new task is made for each cleanup, because an AsyncTask instance
                            // can be executed only once.
                            new CleanTask().execute();
                        }
                    });

                    dialog.show();
                }
            }
        });

    }

    /**
     * Runs the cleanup off the main thread: onPreExecute and onPostExecute run on the UI thread,
     * doInBackground on a worker thread. As a non-static inner class it uses the activity's fields
     * and views directly.
     */
    private class CleanTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelling first stops two animations from driving the same drawable at once when
            // cleanups are started back to back.
            if (currentAnimation != null) {
                currentAnimation.cancel();
            }
            currentAnimation = prepareStyle1Animation();
            currentAnimation.start();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Each of the five folders is removed together with its contents; a missing folder
            // just does nothing, because listing and deleting it both fail quietly.
            DeleteRecursive(cache_dir);
            DeleteRecursive(telegramAudio_dir);
            DeleteRecursive(telegramDocument_dir);
            DeleteRecursive(telegramImages_dir);
            DeleteRecursive(telegramVideo_dir);
            return null;
        }


        /**
         * The animation is not stopped here, so it runs its full length whether the deletion ends
         * sooner or later.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(com.rey.material.R.id.text);
            text.setText(LocaleController.getString("deleteSucsefull",R.string.deleteSucsefull));

            Toast toast = new Toast(MainActivity.this);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
            // Recounts after deletion, so both labels drop to zero when every folder was removed.
            SetfileNumbers();
        }
    }

    /**
     * Builds two 3600 ms animations that play together: "progress" goes from 0 to 3600, ten full
     * turns of 360, while "circleScale" grows from 0 to 0.75.
     */
    private Animator prepareStyle1Animation() {
        AnimatorSet animation = new AnimatorSet();
        final Animator indeterminateAnimation = ObjectAnimator.ofFloat (drawable, "progress", 0, 360*10f);
        indeterminateAnimation.setDuration(360*10);

        Animator innerCircleAnimation = ObjectAnimator.ofFloat(drawable, "circleScale", 0f, 0.75f);
        innerCircleAnimation.setDuration(360*10);

        // The inner-circle animation drives the drawable's mode: indeterminate while it runs, then
        // reset when it ends.
        innerCircleAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                drawable.setIndeterminate(true);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends the progress animation explicitly, so it cannot set progress after the
                // reset below.
                indeterminateAnimation.end();
                drawable.setIndeterminate(false);
                // Resetting progress to 0 leaves an empty ring ready for the next cleanup.
                drawable.setProgress(0.0f);
            }
        });
        animation.playTogether(innerCircleAnimation, indeterminateAnimation);
        return animation;
    }


    /**
     * Deletes depth-first: children go before their parent, because a directory can be deleted
     * only once it is empty. Results of delete are ignored, so a file that cannot be removed stays
     * and the caller is not told.
     */
    void DeleteRecursive(File fileOrDirectory) {
        // listFiles returns null for a plain file, a missing path or a directory that cannot be
        // read; in each case only the delete below runs.
        File[] files = fileOrDirectory.listFiles();
        if (fileOrDirectory.isDirectory() && files != null)
            for (File child : files)
                DeleteRecursive(child);

        // Runs for both files and directories, so the folder passed in is removed too, not just
        // its contents.
        fileOrDirectory.delete();
    }

    /**
     * Counts direct entries only: a folder holding 3 files and 1 subfolder counts as 4, whatever
     * the subfolder holds. It uses cacheText and themePrefs, so both must be set first.
     */
    private void SetfileNumbers() {
        // sdText is looked up again on every call, so this method works even though onCreate never
        // assigns it.
        sdText = (TextView) findViewById(R.id.sdText);
        sdText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        sdText.setTextColor(themePrefs.getInt("chatsMessageColor", 0xFF8F8F8F));
        if (cache_dir.exists()) {
            try {
                // If listFiles returns null, the length read throws; the catch prints it and
                // leaves the label's previous text in place.
                cacheText.setText(
                        LocaleController.getString("YourCachedFiles",R.string.YourCachedFiles)
                                + cache_dir.listFiles().length
                                +LocaleController.getString("file",R.string.file));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (!cache_dir.exists()) {
            cacheText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
            cacheText.setText(
                    LocaleController.getString("YourCachedFiles",R.string.YourCachedFiles)
                            + "0"
                            +LocaleController.getString("file",R.string.file));
        }

        // Total of the four media folders, for example 2 audio, 0 documents, 5 images and 1 video
        // entries give 8.
        int filesCount = 0 ;

        // A folder that is missing, or whose listing throws, adds nothing to the total, and the
        // other folders are still counted.
        if (telegramAudio_dir.exists()) {
            try {
                filesCount+=telegramAudio_dir.listFiles().length;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if(telegramDocument_dir.exists()){
            try {
                filesCount+=telegramDocument_dir.listFiles().length;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (telegramImages_dir.exists()) {
            try {
                filesCount+=telegramImages_dir.listFiles().length;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (telegramVideo_dir.exists()) {
            try {
                filesCount+=telegramVideo_dir.listFiles().length;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sdText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        // The label is the localized prefix, the number and the localized "file" suffix joined
        // with no added spaces.
        sdText.setText(LocaleController.getString("YourFilesCount",R.string.YourFilesCount)+filesCount+LocaleController.getString("file",R.string.file));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen rather than opening a parent
            // activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
