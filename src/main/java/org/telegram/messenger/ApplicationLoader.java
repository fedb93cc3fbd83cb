/*
 * Stores the application context at start-up and reads the display metrics before any screen asks
 * for dp sizes or fonts.
 */
package org.telegram.messenger;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for the classes that have no other.
 */
public class ApplicationLoader extends Application {
    public static volatile Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        AndroidUtilities.checkDisplaySize(applicationContext);
    }
}
