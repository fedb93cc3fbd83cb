/*
 * Runs with native graphics so that drawing a view produces real pixels. Each row either starts
 * another activity, shows a dialog, or changes the launcher's own screen, and each case is
 * captured in its own way. A dialog is dismissed and the launcher's own screen is stepped back, so
 * the next row is clicked from the main list.
 */
package org.telegram.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.mytelegram.MyTelegramServer;

import java.io.FileOutputStream;

/**
 * The start under Robolectric, this app's host here: runs the my.telegram.org stand-in, launches
 * LaunchActivity and writes what the screen shows to target/screen.png, then opens each row and
 * writes target/screen-1.png to screen-4.png. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The looper is idled so that pending layout and drawing are finished before the view is drawn
     * into a bitmap of its own size. A view with zero width or height makes createBitmap throw.
     */
    private static void shot(View view, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/" + name + ".png");
    }

    @Test
    public void start() throws Exception {
        // The server is stopped in finally, so port 443 is released even when a shot or a click
        // fails.
        MyTelegramServer server = new MyTelegramServer("target/mytelegram.p12", "changeit", 443);
        server.start();
        try {
            LaunchActivity activity = LaunchActivityTest.launch().get();
            View screen = activity.getWindow().getDecorView();
            shot(screen, "screen");
            String[] rows = {"Anti report", "Delete account", "Telegram cleaner", "Voice changer settings"};
            for (int a = 0; a < rows.length; a++) {
                LaunchActivityTest.row(activity, rows[a]).performClick();
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (started != null) {
                    // A started activity is built from the class name in its Intent and captured
                    // from its own window.
                    Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    shot(Robolectric.buildActivity(type, started).setup().get().getWindow().getDecorView(), "screen-" + (a + 1));
                } else if (a == 3) {
                    shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "screen-" + (a + 1));
                    ShadowDialog.getLatestDialog().dismiss();
                } else {
                    // Any other row changes the launcher itself, so the launcher is shot again and
                    // a back press returns to the list.
                    shot(screen, "screen-" + (a + 1));
                    activity.onBackPressed();
                }
            }
        } finally {
            server.stop();
        }
    }
}
