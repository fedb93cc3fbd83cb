/*
 * Writes a small PNG to disk and opens SimplePhotoViewer on it over the launcher, passing caption,
 * name and time arguments. It waits for the image to load, then checks the overlay texts. It also
 * checks that taps on the photo hide and restore the overlay and action bar, and that back pops
 * the viewer. The helpers advance the main looper's clock so animations and posted work finish
 * before each assert.
 */
package org.telegram.resana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.Emoji;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LaunchActivityTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Date;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SimplePhotoViewerTest {

    /**
     * idleFor moves the paused looper's clock forward by the given span and runs everything that
     * falls due within it, including animation frames.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // A down and an up 50 ms apart at the view's centre make one tap. The 500 ms of idling
        // afterwards lets any fade settle before the caller asserts.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    @Test
    public void showsThePhotoWithItsOverlayAndTapsToggleIt() throws Exception {
        File image = new File("target/photo.png").getAbsoluteFile();
        // A blank 120 by 80 image. Only its width is checked later, as proof that the real file
        // was decoded.
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", image);
        // A fixed millisecond timestamp is used, so the expected date line below is computed from
        // the same value the viewer receives.
        long time = 1765000000000L;
        Bundle args = new Bundle();
        args.putString("imgUrl", image.toURI().toString());
        args.putString("text", "Sunset \uD83D\uDE00");
        args.putString("name", "Sara");
        args.putLong("time", time);

        LaunchActivity activity = LaunchActivityTest.launch().get();
        ActionBarLayout layout = LaunchActivityTest.layout(activity);
        // presentFragment on the root fragment must return true. The page lookups below assume the
        // viewer is now the top page.
        assertTrue(layout.fragmentsStack.get(0).presentFragment(new SimplePhotoViewer(args)));
        ViewGroup page = LaunchActivityTest.page(activity);
        // Page child 0 is the action bar and child 1 is the viewer's root. Inside the root, the
        // photo is child 0 and the overlay child 1.
        ViewGroup actionBar = (ViewGroup) page.getChildAt(0);
        ViewGroup root = (ViewGroup) page.getChildAt(1);
        ImageView photo = (ImageView) root.getChildAt(0);
        ViewGroup overlay = (ViewGroup) root.getChildAt(1);

        // Loading happens asynchronously. The loop sleeps in real time for the loader and idles
        // the looper to deliver the result, and fails after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (photo.getDrawable() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle(300);
        }
        assertEquals(120, photo.getDrawable().getIntrinsicWidth());
        TextView caption = (TextView) overlay.getChildAt(0);
        assertEquals("Sunset \uD83D\uDE00", caption.getText().toString());
        Spanned spanned = (Spanned) caption.getText();
        // The emoji span must start at index 7, right after the seven characters of the word and
        // the space before it.
        assertEquals(7, spanned.getSpanStart(spanned.getSpans(0, spanned.length(), Emoji.EmojiSpan.class)[0]));
        // Overlay child 1 holds the name and child 2 the date line.
        assertEquals("Sara", ((TextView) overlay.getChildAt(1)).getText().toString());
        LocaleController locale = LocaleController.getInstance();
        // The expected date line joins the locale's year formatter and day formatter with " at ".
        assertEquals(locale.formatterYear.format(new Date(time)) + " at " + locale.formatterDay.format(new Date(time)),
                ((TextView) overlay.getChildAt(2)).getText().toString());

        // The first tap fades the overlay to alpha 0 and sets the action bar to GONE; the second
        // tap restores alpha 1 and VISIBLE.
        tap(photo);
        assertEquals(0f, overlay.getAlpha(), 0.01f);
        assertEquals(View.GONE, actionBar.getVisibility());
        tap(photo);
        assertEquals(1f, overlay.getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, actionBar.getVisibility());

        // The back button is the first child of the action bar's first child.
        View back = ((ViewGroup) actionBar.getChildAt(0)).getChildAt(0);
        assertNotNull(back);
        back.performClick();
        // Clicking back pops the viewer, leaving only the tools list on the stack.
        assertEquals(1, layout.fragmentsStack.size());
    }
}
