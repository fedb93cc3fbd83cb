/*
 * Tests the cleaner's MainActivity, which is opened from the launcher row by taking the started
 * Intent and building the activity from it. Before each test, the files are placed in
 * MainActivity's five static folders under a fixed external storage root. The screen counts cached
 * and downloaded files, deletes them all off the main thread after a confirmation dialog, and
 * reports with toasts, including when there is nothing to delete or show. The other tests check
 * that DeleteRecursive leaves a folder it cannot list in place, and that FileManagerActivity
 * receives a folder in its path extra and lists its files by name.
 */
package org.telegram.ui.Pythonsoft.pythongram.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.funrooz.pythongram.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LaunchActivityTest;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * createNewFile returns false when the name already exists, so a file left over from an
     * earlier test fails here.
     */
    private static void files(File folder, String... names) throws Exception {
        folder.mkdirs();
        for (String name : names) {
            assertTrue(new File(folder, name).createNewFile());
        }
    }

    /**
     * The cleaner keeps its folders from the first time it is loaded, so every test uses the
     * same storage root, with the five folders gone.
     */
    @Before
    public void clear() {
        // This call must come before the loop below first refers to MainActivity, because that
        // reference loads the folders under this root.
        ShadowEnvironment.setExternalStorageDirectory(new File("target/external-storage").getAbsoluteFile().toPath());
        for (File folder : new File[]{MainActivity.cache_dir, MainActivity.telegramAudio_dir, MainActivity.telegramDocument_dir,
                MainActivity.telegramImages_dir, MainActivity.telegramVideo_dir}) {
            File[] children = folder.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Only direct children are removed. This is enough because the tests make no
                    // subfolders, and File.delete would fail on a folder that is not empty.
                    child.delete();
                }
            }
            folder.delete();
        }
    }

    private static MainActivity open() {
        LaunchActivity launcher = LaunchActivityTest.launch().get();
        LaunchActivityTest.row(launcher, "Telegram cleaner").performClick();
        // The row starts the cleaner as a separate activity. The Intent is taken from the shadow
        // and built with setup(), which runs the activity through to resumed and visible.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Pending main-thread work runs first, so a toast posted there has been shown before the
        // latest one is read. Its text sits in a view with id text.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void countsAndCleansTheFolders() throws Exception {
        files(MainActivity.cache_dir, "a", "b");
        files(MainActivity.telegramAudio_dir, "voice.ogg");
        files(MainActivity.telegramImages_dir, "1.jpg", "2.jpg");
        files(MainActivity.telegramVideo_dir, "clip.mp4");
        MainActivity activity = open();
        // The cached count covers only cache_dir (2). The download count adds audio 1, images 2
        // and video 1, giving 4, while the document folder does not exist.
        assertEquals("Cached files: 2 files", text(activity, R.id.cacheText));
        assertEquals("Downloaded files: 4 files", text(activity, R.id.sdText));

        activity.findViewById(R.id.delete_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete all cached and downloaded files?", ((TextView) dialog.findViewById(R.id.state)).getText().toString());
        // taeed confirms the dialog. Deletion runs on another thread, so the loop waits up to 10 s
        // for the download count to reach 0.
        dialog.findViewById(R.id.taeed).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!text(activity, R.id.sdText).equals("Downloaded files: 0 files")) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("Files deleted", toast());
        assertEquals("Cached files: 0 files", text(activity, R.id.cacheText));
        // Cleaning removes the folders themselves, not just their contents.
        assertFalse(MainActivity.cache_dir.exists());
        assertFalse(MainActivity.telegramImages_dir.exists());

        // The home item finishes the activity and reports that it was handled.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingOrEmptyFoldersOnlyShowAToast() throws Exception {
        MainActivity activity = open();
        // With no folders present, each button stops at a toast instead of opening a dialog or an
        // activity.
        activity.findViewById(R.id.delete_view).performClick();
        assertEquals("There are no files to delete", toast());
        activity.findViewById(R.id.open_cache).performClick();
        assertEquals("There are no cached files", toast());
        activity.findViewById(R.id.open_telegram_data).performClick();
        assertEquals("There are no files to display", toast());

        // An images folder that exists but is empty still counts as having nothing to show: the
        // image button closes the dialog, shows a toast and starts no activity.
        MainActivity.telegramImages_dir.mkdirs();
        activity.findViewById(R.id.open_telegram_data).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.image_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("There are no files to display", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFolderThatCannotBeListedIsLeftInPlace() throws Exception {
        files(MainActivity.telegramAudio_dir, "voice.ogg");
        // The path is the same, but listFiles returns null, as it would for an unreadable folder.
        // DeleteRecursive must then leave the folder and its file in place without throwing.
        File unreadable = new File(MainActivity.telegramAudio_dir.getPath()) {
            @Override
            public File[] listFiles() {
                return null;
            }
        };
        open().DeleteRecursive(unreadable);
        assertTrue(new File(MainActivity.telegramAudio_dir, "voice.ogg").exists());
    }

    @Test
    public void opensTheFileManagerOnAFolder() throws Exception {
        files(MainActivity.telegramVideo_dir, "b.mp4", "a.mp4");
        files(MainActivity.cache_dir, "c");
        MainActivity activity = open();
        activity.findViewById(R.id.open_telegram_data).performClick();
        // vide_btn opens FileManagerActivity on the video folder, passing the folder's path as the
        // path extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.vide_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.telegramVideo_dir.getPath(), intent.getStringExtra("path"));

        // The list is the content view's first child. It holds only the two video files, and a.mp4
        // comes first even though b.mp4 was created first.
        ListView list = (ListView) ((ViewGroup) Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("a.mp4", list.getAdapter().getItem(0));

        activity.findViewById(R.id.open_cache).performClick();
        // open_cache goes straight to the file manager on cache_dir, without a chooser dialog.
        assertEquals(MainActivity.cache_dir.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
    }
}
