package com.tencent.tmgp.mozhutk.api;

import android.app.Activity;

import com.tencent.tmgp.mozhutk.IShowView;
import com.tencent.ysdk.api.AntiAddictListener;
import com.tencent.ysdk.api.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.api.BuglyListener;
import com.tencent.ysdk.api.UserListener;

/** The game's YSDK state: the view that shows results and the listeners registered with YSDK. */
public class YSDKDemoApi {
    public static IShowView sShowView;
    public static Activity sActivityRef;
    public static UserListener sUserListener;
    public static BuglyListener sBuglyListener;
    public static AntiAddictListener sAntiAddictListener;
    public static AntiRegisterWindowCloseListener sRegisterWindowCloseListener;
}
