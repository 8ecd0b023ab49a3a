// Stand-in for Tencent's YSDK sign-in SDK: no server; a login is made and kept on this device.
package com.tencent.ysdk.api;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;

public class YSDKApi {
    private static UserListener sUserListener;

    public static void init() {
        Log.d("YSDK", "init");
    }

    public static void setUserListener(UserListener listener) {
        sUserListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    /** Logs in on the device, keeps the record, and answers the user listener on the main thread. */
    public static void login(ePlatform platform) {
        Log.d("YSDK", "login " + platform);
        prefs().edit().putString("platform", platform.name()).apply();
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        new Handler(Looper.getMainLooper()).post(() -> sUserListener.onLoginNotify(ret));
    }

    /** Fills ret with the kept login record and returns its flag. */
    public static int getLoginRecord(UserLoginRet ret) {
        ret.platform = ePlatform.valueOf(prefs().getString("platform", ePlatform.None.name()));
        ret.flag = ret.platform == ePlatform.None ? UserLoginRet.NOT_LOGGED_IN : UserLoginRet.SUCCESS;
        return ret.flag;
    }

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("ysdk_login", Context.MODE_PRIVATE);
    }
}
