/*
 * Robolectric tests that launch the game through PlayGame.launch and check the activity, mostly by
 * counting log lines with logged or by reading the latest toast and dialog. Logins and ads arrive
 * by main-looper posts, so tests call idle() before asserting their effects, and expireAds reaches
 * the expired paths.
 */
package com.unity3d.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.tencent.tmgp.mozhutk.YSDKCallback;
import com.tencent.tmgp.mozhutk.utils.ModuleUtils;
import com.tencent.ysdk.api.UserLoginRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YYBUnityPlayerActivityTest {

    /** How often a tag logged exactly this message. */
    private static long logged(String tag, String msg) {
        // Counts exact matches only. ShadowLog keeps lines until cleared, so counts include
        // everything logged earlier in the test, launch included.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void expireAds() {
        // 31 minutes passes the 30-minute EXPIRY_MS of UnifiedInterstitialAD and RewardVideoAD, so
        // isValid() on any earlier load turns false.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
    }

    @Test
    public void startsUnityWithUmengYsdkAndBothAds() throws Exception {
        // Cleared so that the "yyb" checked below can only come from this launch.
        UMConfigure.sChannel = null;
        YYBUnityPlayerActivity activity = PlayGame.launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        // A second activity taken only through create() checks that the engine view already has
        // focus by then, not only after resume.
        assertTrue(Robolectric.buildActivity(YYBUnityPlayerActivity.class).create().get().mUnityPlayer.isFocused());
        assertEquals("yyb", UMConfigure.sChannel);
        assertEquals(YYBConstants.APPKey_UM, UMConfigure.sAppkey);
        assertTrue(UMConfigure.getInitStatus());
        // Guest comes from YSDKApi.login, recorded in shared preferences that each test starts
        // without.
        assertEquals(ePlatform.Guest, ModuleUtils.getPlatform());
        assertTrue(activity.adLoaded);
        assertEquals(1, logged("TAG", "onADReceive"));
    }

    @Test
    public void signsInAsGuestOnlyWithoutARecord() throws Exception {
        // The first launch has no record, so the login writes Guest and posts the success toast.
        // The record outlives the destroyed activity.
        PlayGame.launch().pause().stop().destroy();
        assertEquals("登录成功: Guest", ShadowToast.getTextOfLatestToast());
        ShadowLog.clear();
        PlayGame.launch();
        assertEquals(0, logged("YSDK", "login Guest"));
        assertEquals(1, logged("YYBSDK", "已登录"));
    }

    @Test
    public void failedLoginHidesTheDialogAndSaysWhy() throws Exception {
        PlayGame.launch().get().showProgressBar();
        UserLoginRet ret = new UserLoginRet();
        ret.msg = "network";
        // A fresh UserLoginRet keeps flag NOT_LOGGED_IN, which takes the failure branch. The
        // callback reaches the activity only through YSDKDemoApi.sShowView, so the launch must
        // have set it.
        new YSDKCallback().onLoginNotify(ret);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("登录失败: network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressBarShowsOneDialogUntilHidden() throws Exception {
        YYBUnityPlayerActivity activity = PlayGame.launch().get();
        activity.showProgressBar();
        activity.showProgressBar();
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.hideProgressBar();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static int banners(UnityPlayer player) {
        int n = 0;
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof UnifiedBannerView) n++;
        }
        return n;
    }

    @Test
    public void bannerSitsAtTheBottomUntilClosed() throws Exception {
        YYBUnityPlayerActivity activity = PlayGame.launch().get();
        // Two calls load twice, as the two "Banner onADReceive" lines show, yet only one banner
        // view may remain in the engine view.
        activity.ShowbannerAd();
        activity.ShowbannerAd();
        idle();
        assertEquals(1, banners(activity.mUnityPlayer));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.unifiedBannerView.getLayoutParams();
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        assertEquals(screen.x, params.width);
        // The banner takes the full width at a 6.4:1 ratio, rounded: 320 pixels wide gives 50, and
        // 1080 gives 168.75, rounded to 169.
        assertEquals(Math.round(screen.x / 6.4f), params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(2, logged("TAG", "Banner onADReceive"));
        activity.ClosebannerAd();
        idle();
        assertEquals(0, banners(activity.mUnityPlayer));
    }

    @Test
    public void interstitialShowsWhenValidAndReloadsAfterClose() throws Exception {
        YYBUnityPlayerActivity activity = PlayGame.launch().get();
        // The interstitial loaded at launch is valid, so it is shown. show() ends in onADClosed,
        // and the second receive expected after it comes from a reload.
        activity.ShowInterstitialADAuto();
        idle();
        assertEquals(1, logged("AdSDK", "interstitial show YOUR_INTERSTITIAL_POS_ID"));
        assertEquals(2, logged("TAG", "onADReceive"));
        expireAds();
        // Once the ad has expired, the show count stays at one and a third receive is expected: a
        // new load instead of a show.
        activity.ShowInterstitialADAuto();
        idle();
        assertEquals(1, logged("AdSDK", "interstitial show YOUR_INTERSTITIAL_POS_ID"));
        assertEquals(3, logged("TAG", "onADReceive"));
    }

    @Test
    public void rewardVideoRewardsOnceThenNeedsTheNextLoad() throws Exception {
        YYBUnityPlayerActivity activity = PlayGame.launch().get();
        // The first call plays the launch's video, and its reward reaches the engine as an empty
        // OnJavaBack message. The second call comes before any reload is delivered, so hasShown()
        // is still true and only the load-first toast follows.
        YYBUnityPlayerActivity.OnRewardVideoAdStatic();
        YYBUnityPlayerActivity.OnRewardVideoAdStatic();
        assertEquals(1, logged("Unity", "UnitySendMessage AdsManager.OnJavaBack(\"\")"));
        assertEquals("成功加载广告后再进行广告展示！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, logged("AdSDK", "reward video load YOUR_REWARD_VIDEO_POS_ID"));
        idle();
        assertTrue(activity.adLoaded);
        expireAds();
        // The reload delivered by idle() has now expired, so the expired toast is expected and no
        // new reward.
        YYBUnityPlayerActivity.OnRewardVideoAdStatic();
        assertEquals("激励视频广告已过期，请再次请求广告后进行广告展示！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logged("Unity", "UnitySendMessage AdsManager.OnJavaBack(\"\")"));
        activity.onError(new AdError(5004, "no ad"));
        assertEquals("onError, error code: 5004, error msg: no ad", ShadowToast.getTextOfLatestToast());
        // Called off the main thread, as the engine would call it. The second reward is asserted
        // only after idle(), so the call must run its work through the main looper.
        Thread engine = new Thread(YYBUnityPlayerActivity::OnRewardVideoAdStatic);
        engine.start();
        engine.join();
        idle();
        assertEquals(2, logged("Unity", "UnitySendMessage AdsManager.OnJavaBack(\"\")"));
    }

    @Test
    public void unityPausesOnPauseAndResumesOnResume() throws Exception {
        ActivityController<YYBUnityPlayerActivity> game = PlayGame.launch();
        // Without the resizable-window meta-data, onPause pauses the engine. The two resumes
        // include the one from launch.
        game.pause().stop();
        assertEquals(1, logged("Unity", "pause"));
        game.start().resume();
        assertEquals(2, logged("Unity", "resume"));
    }

    @Test
    public void resizableWindowPausesOnStopAndResumesOnStartOrMultiWindow() throws Exception {
        // Sets the flag that MultiWindowSupport.getAllowResizableWindow reads, so the engine's
        // pause moves from onPause to onStop.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                "com.tencent.tmgp.mozhutk").applicationInfo.metaData.putBoolean(MultiWindowSupport.ALLOW_RESIZABLE_WINDOW, true);
        ActivityController<YYBUnityPlayerActivity> game = PlayGame.launch();
        assertEquals(1, logged("Unity", "resume"));
        game.pause();
        assertEquals(0, logged("Unity", "pause"));
        game.stop();
        assertEquals(1, logged("Unity", "pause"));
        game.start();
        assertEquals(2, logged("Unity", "resume"));
        game.pause();
        // Multi-window mode is turned on while paused. At resume, isMultiWindowModeChangedToTrue
        // sees a saved false and a current true, so a third resume is expected.
        shadowOf(game.get()).setInMultiWindowMode(true);
        game.resume();
        assertEquals(3, logged("Unity", "resume"));
        // No new resume is expected, as the mode saved by this pause is already true.
        game.pause().resume();
        assertEquals(3, logged("Unity", "resume"));
    }

    @Test
    public void eventsReachUnity() throws Exception {
        ActivityController<YYBUnityPlayerActivity> game = PlayGame.launch();
        YYBUnityPlayerActivity activity = game.get();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // RUNNING_LOW is expected to stay out of the engine, while RUNNING_CRITICAL and
        // onLowMemory each give one lowMemory line.
        assertEquals(0, logged("Unity", "lowMemory"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onLowMemory();
        assertEquals(2, logged("Unity", "lowMemory"));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // This constructor builds an ACTION_MULTIPLE character event, which is forwarded too.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
        assertEquals(2, logged("Unity", "injectEvent KeyEvent"));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals(1, logged("Unity", "injectEvent MotionEvent"));
        Configuration config = new Configuration();
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(config);
        assertEquals(1, logged("Unity", "configurationChanged 2"));
        activity.onWindowFocusChanged(false);
        assertEquals(1, logged("Unity", "windowFocusChanged false"));
        Intent intent = new Intent("open");
        game.newIntent(intent);
        assertSame(intent, activity.getIntent());
        assertEquals(1, logged("Unity", "newIntent " + intent));
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        game.pause().stop().destroy();
        assertEquals(1, logged("Unity", "destroy"));
    }
}
