/*
 * Shows YSDK login results to the player. onLoginNotify hides the progress bar, then toasts the
 * platform when the flag is SUCCESS and the result's message otherwise. It reaches the screen only
 * through the static YSDKDemoApi.sShowView, which must be set before a login result arrives.
 */
package com.tencent.tmgp.mozhutk;

import com.tencent.tmgp.mozhutk.api.YSDKDemoApi;
import com.tencent.ysdk.api.AntiAddictListener;
import com.tencent.ysdk.api.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.api.BuglyListener;
import com.tencent.ysdk.api.UserListener;
import com.tencent.ysdk.api.UserLoginRet;

/** The one object that the game registers as YSDK's user, Bugly, anti-addiction and register-window listener. */
public class YSDKCallback implements UserListener, BuglyListener, AntiAddictListener, AntiRegisterWindowCloseListener {

    @Override
    public void onLoginNotify(UserLoginRet ret) {
        YSDKDemoApi.sShowView.hideProgressBar();
        if (ret.flag == UserLoginRet.SUCCESS) {
            YSDKDemoApi.sShowView.showToastTips("登录成功: " + ret.platform);
        } else {
            YSDKDemoApi.sShowView.showToastTips("登录失败: " + ret.msg);
        }
    }
}
