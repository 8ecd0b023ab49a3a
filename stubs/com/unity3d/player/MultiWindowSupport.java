// Stand-in for the Unity engine's multi-window support.
package com.unity3d.player;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MultiWindowSupport {
    /** The application meta-data that allows a resizable window. */
    public static final String ALLOW_RESIZABLE_WINDOW = "unity.allowResizableWindow";

    private static boolean sSavedMultiWindowMode;

    public static boolean getAllowResizableWindow(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(ALLOW_RESIZABLE_WINDOW, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void saveMultiWindowMode(Activity activity) {
        sSavedMultiWindowMode = activity.isInMultiWindowMode();
    }

    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return !sSavedMultiWindowMode && activity.isInMultiWindowMode();
    }
}
