/*
 * Gives PreferenceHelper the application Context at startup, before any activity, service or
 * receiver is created.
 */
package us.syrofen.lightr;

import android.app.Application;

import us.syrofen.lightr.helper.PreferenceHelper;

public class LightrApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        PreferenceHelper.init(this);
    }
}
