/*
 * Display actions that SDK callbacks drive. YSDKCallback reaches the implementer through
 * YSDKDemoApi.sShowView and uses its progress bar and toast methods.
 */
package com.tencent.tmgp.mozhutk;

import com.tencent.tmgp.mozhutk.module.BaseModule;
import com.tencent.tmgp.mozhutk.module.YSDKDemoFunction;

/** What YSDK's callbacks show to the player. */
public interface IShowView {
    void showToastTips(String msg);
    void showProgressBar();
    void hideProgressBar();
    void hideResult();
    void showResult(String result, YSDKDemoFunction func);
    void showModule(BaseModule module);
    void hideModule();
    void renderLogout();
    void resetMainView();
}
