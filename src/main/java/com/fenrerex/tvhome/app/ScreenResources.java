/*
 * Lazy singleton that holds the Application and reads screen height, width and resources from it.
 * AppBootstrap.init creates it, and peekInstance returns null until some getInstance call has run.
 */
package com.fenrerex.tvhome.app;

import android.app.Application;
import android.content.res.Resources;

public class ScreenResources {

    private Application application;

    private static ScreenResources instance;

    private ScreenResources(Application application) {
        this.application = application;
    }

    /**
     * Only the first call's Application is kept; arguments to later calls are ignored.
     */
    public static ScreenResources getInstance(Application application) {
        if (instance == null) {
            instance = new ScreenResources(application);
        }
        return instance;
    }

    public static ScreenResources peekInstance() {
        return instance;
    }

    public int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public Resources getResources() {
        return application.getResources();
    }

}
