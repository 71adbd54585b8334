/*
 * Applies dynamic colours to all activities when the device supports them.
 */
package com.elteto.tsumugi;

import android.app.Application;

import com.google.android.material.color.DynamicColors;

public class TsumugiApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DynamicColors.applyToActivitiesIfAvailable(this);
    }
}
