/*
 * Gives the current locale's layout direction, two date formatters and string lookups from the
 * app's resources. The instance is a lazily built singleton. The string calls go through
 * ApplicationLoader's context, so they need the application to have been created.
 */
package org.telegram.messenger;

import android.text.TextUtils;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Strings and date formats of the current locale.
 */
public class LocaleController {
    /**
     * Read once when the class loads; a later change of the default locale does not update it.
     */
    public static boolean isRTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

    private static volatile LocaleController instance;

    /**
     * A day, such as 16.12.26.
     */
    public DateFormat formatterYear = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
    /**
     * A time of day, such as 14:05.
     */
    public DateFormat formatterDay = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public static class LocaleInfo {
    }

    public static LocaleController getInstance() {
        // Double-checked locking; the volatile field makes the built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (LocaleController.class) {
                if (instance == null) {
                    instance = new LocaleController();
                }
            }
        }
        return instance;
    }

    public static String getString(String key, int res) {
        // The string comes from the resource id alone; key does not affect the result.
        return ApplicationLoader.applicationContext.getString(res);
    }

    public static String formatString(String key, int res, Object... args) {
        return ApplicationLoader.applicationContext.getString(res, args);
    }
}
