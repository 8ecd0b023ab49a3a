/*
 * Hosts the Unity player as the activity's full-screen content and adds game-service login,
 * analytics and three kinds of ads on top of it. onCreate publishes the instance through the
 * static mMainActivity and the helper's sShowView, builds the player, then runs initSDK. initSDK
 * configures analytics, registers one callback object for all login listeners, starts a guest
 * login when no platform is active, and preloads the reward and interstitial ads. The game reaches
 * ads through the public Show and Close methods and the static OnRewardVideoAdStatic, and a
 * granted reward goes back through UnitySendMessage. Lifecycle, memory, focus and input events are
 * forwarded to the player, with pause and resume split by multi-window support.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.tmgp.mozhutk.IShowView;
import com.tencent.tmgp.mozhutk.YSDKCallback;
import com.tencent.tmgp.mozhutk.api.YSDKDemoApi;
import com.tencent.tmgp.mozhutk.module.BaseModule;
import com.tencent.tmgp.mozhutk.module.YSDKDemoFunction;
import com.tencent.tmgp.mozhutk.utils.ModuleUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Locale;
import java.util.Map;

/**
 * This activity is itself the listener for both the reward video and the interstitial, so similar
 * callback names belong to different ads: onADClosed reloads the interstitial, while onADClose
 * reloads the reward video.
 */
public class YYBUnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents, IShowView,
RewardVideoADListener,UnifiedInterstitialADListener{

    /**
     * Set in onCreate to the most recently created instance and read by initSDK and the static
     * OnRewardVideoAdStatic.
     */
    public static YYBUnityPlayerActivity mMainActivity;
    protected UnityPlayer mUnityPlayer; 

    /**
     * Created lazily by showProgressBar and set back to null by hideProgressBar after dismissal.
     */
    private ProgressDialog mAutoLoginWaitingDlg;
    private LinearLayout mResultView;

    private boolean autoLoginByYSDK = false;
    private String sChannel;

    /**
     * Non-null while a banner built by getBanner exists; ClosebannerAd destroys it and sets it to
     * null.
     */
    UnifiedBannerView unifiedBannerView;
    private UnifiedInterstitialAD unifiedInterstitialAD;

    public YYBUnityPlayerActivity(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initSDK reads mMainActivity for sActivityRef, loginByType and ad construction, so both
        // static references must be set before initSDK runs at the end of this method.
        mMainActivity = this;
        YSDKDemoApi.sShowView = this;
        // requestWindowFeature only takes effect before content is set, so it precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The extra is passed through updateUnityCommandLineArguments and written back to the
        // intent before UnityPlayer is constructed, so a subclass override changes what is stored
        // there.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        initSDK();
    }


    /*激励页面*/
    RewardVideoAD mRewardVideoAD;

    /**
     * adLoaded is true only between onADLoad and the next showAD or loadRewardAd; mIsLoadAndShow
     * is set by ShowRewardVideoAD whenever a show request fails.
     */
    boolean adLoaded = false;
    boolean mIsLoadAndShow = false;


    /**
     * Builds a banner whose listener only logs, and attaches it to the player using
     * getUnifiedBannerLayoutParams. Unless the early-return check matches, any existing banner is
     * first detached and destroyed, so repeated calls leave one banner in the player.
     */
    private UnifiedBannerView getBanner() {

        if (this.unifiedBannerView != null) {
            if ( this.unifiedBannerView.equals("YOUR_BANNER_POS_ID")) {
                return this.unifiedBannerView;
            }

            /**
             * 广告如果需要更新广告样式，可以先 removeView，然后再 destroy
             */
            if (this.unifiedBannerView != null) {
                mUnityPlayer.removeView(this.unifiedBannerView);
                this.unifiedBannerView.destroy();
            }
        }
        this.unifiedBannerView = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID",
                new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.i(
                        "TAG",
                        "Banner onNoAD"
                                + adError);
            }
            @Override
            public void onADReceive() {
                Log.i("TAG", "Banner onADReceive");

            }
            /**
             * banner2.0 曝光回调
             */
            @Override
            public void onADExposure() {
                Log.i("TAG", "Banner onADExposure");
            }
            /**
             * banner2.0 广告被用户手动关闭回调
             */
            @Override
            public void onADClosed() {
                Log.i("TAG", "Banner onADClosed");
            }
            /**
             * 用户点击回调
             */
            @Override
            public void onADClicked() {
                Log.i("TAG", "Banner onADClicked");
            }
            @Override
            public void onADLeftApplication() {
                Log.i("TAG", "Banner onADLeftApplication");
            }
        });

        // The player view is the parent, so the banner is drawn over the game at the bottom edge.
        mUnityPlayer.addView(this.unifiedBannerView, getUnifiedBannerLayoutParams());

        return  this.unifiedBannerView;
    }

    /**
     * Runs on the UI thread because it creates and attaches views; each call replaces the banner
     * and starts a new ad load for it.
     */
    public void ShowbannerAd() {
        this.runOnUiThread(()->
        { getBanner().loadAD();
        });
    }

    /**
     * With no banner present, only the null assignment runs. Otherwise the view is detached,
     * destroyed and dropped, so the next ShowbannerAd starts from nothing.
     */
    public void ClosebannerAd() {
        this.runOnUiThread(()->
        {
            if (this.unifiedBannerView != null) {
                mUnityPlayer.removeView(this.unifiedBannerView);
                this.unifiedBannerView.destroy();
            }
            this.unifiedBannerView =null;
        });
    }

    /**
     * Width is the full display width and height is that width divided by 6.4. For example, a
     * display 1080 pixels wide gives 1080 / 6.4 = 168.75, which rounds to 169 pixels, anchored to
     * the bottom.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
        params.gravity = Gravity.BOTTOM;
        return params;
    }

    /**
     * Runs once from onCreate. It reads the channel, initialises analytics, initialises the login
     * SDK and its listeners, decides on a guest login, and then creates and loads both ads with
     * this activity as their listener.
     */
    private void initSDK(){
        try {
            // When the lookup throws or the manifest has no meta-data, sChannel stays null and is
            // passed as null to both analytics calls.
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                if ( appInfo.metaData != null) {
                    sChannel = appInfo.metaData.getString("UMENG_CHANNEL");
                    Log.d("UMSDK","登录成功~~~"+sChannel);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // preInit is called before init, and both use the same key and channel.
        UMConfigure.preInit(this, YYBConstants.APPKey_UM, sChannel);
        UMConfigure.init(this, YYBConstants.APPKey_UM, sChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
        boolean autoLoginSuccess = false;

        // The SDK is initialised before any listener is registered below.
        YSDKApi.init();
        //初始化回调
        YSDKCallback cb = new YSDKCallback();
        // One YSDKCallback object fills all four listener slots of the helper class. The set calls
        // below register those same objects with the SDK.
        YSDKDemoApi.sBuglyListener = cb;
        YSDKDemoApi.sUserListener = cb;
        YSDKDemoApi.sAntiAddictListener = cb;
        YSDKDemoApi.sRegisterWindowCloseListener = cb;
        YSDKDemoApi.sActivityRef = mMainActivity;

        YSDKApi.setUserListener(YSDKDemoApi.sUserListener);
        YSDKApi.setBuglyListener(YSDKDemoApi.sBuglyListener);
        YSDKApi.setAntiAddictListener(YSDKDemoApi.sAntiAddictListener);
        YSDKApi.setAntiRegisterWindowCloseListener(YSDKDemoApi.sRegisterWindowCloseListener);
        //自动登陆
        ePlatform platform = ModuleUtils.getPlatform();
        // Only an existing Guest session counts as success. With no platform a Guest login is
        // started, and any other platform starts nothing here; both of those branches leave
        // autoLoginSuccess false.
        if(ePlatform.Guest == platform) {
            Log.d("YYBSDK","已登录");
            autoLoginSuccess = true;
        }
        else
        {
            if (ePlatform.None == platform) {
                mMainActivity.loginByType(ePlatform.Guest);
                autoLoginSuccess =false;
                Log.d("YYBSDK","单机账号登录中~~~");
            }
        else {
                autoLoginSuccess =false;
                Log.d("YYBSDK","单机账号登录中~~~");
            }
        }

        if(autoLoginSuccess){
            Log.d("YYBSDK","登录成功~~~");
        }

        //关闭防沉迷打印log
        YSDKApi.setAntiAddictLogEnable(false);


        // Both ads start loading right away, so onADLoad can set adLoaded before the game first
        // asks for a reward video.
        mMainActivity.mRewardVideoAD = new RewardVideoAD(mMainActivity, "YOUR_REWARD_VIDEO_POS_ID", mMainActivity);
        mMainActivity.mRewardVideoAD.loadAD();

        //全网通插屏
        mMainActivity.unifiedInterstitialAD = new UnifiedInterstitialAD(mMainActivity, "YOUR_INTERSTITIAL_POS_ID", mMainActivity);
        unifiedInterstitialAD.loadAD();
    }

    /**
     * Called from initSDK only when no platform is active, and always with Guest; it returns no
     * result itself.
     */
    private void loginByType(ePlatform platform) {
        YSDKApi.login(platform);
        Log.d("YYBSDK","loginByType");
    }

    @Override
    public void showToastTips(String msg)
    {
        // Unlike the progress methods, this is not posted with runOnUiThread, so callers must
        // already be on the UI thread for the Toast to be created.
        Toast.makeText(YYBUnityPlayerActivity.this,msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgressBar()
    {
        // On the UI thread, an existing dialog is reused and the method returns early when it is
        // already showing, so repeated calls display one dialog.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("hideProgressBar", "startWaiting");
                if (mAutoLoginWaitingDlg == null) {
                    mAutoLoginWaitingDlg = new ProgressDialog(YYBUnityPlayerActivity.mMainActivity);
                }
                if (mAutoLoginWaitingDlg.isShowing()) {
                    return;
                }
                mAutoLoginWaitingDlg.setTitle("YSDK DEMO登录中...");
                mAutoLoginWaitingDlg.show();
            }
        });
    }

    @Override
    public void hideProgressBar()
    {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("hideProgressBar", "stopWaiting");
                // Clearing the field after dismiss makes the next showProgressBar build a new
                // dialog on mMainActivity.
                if (null != mAutoLoginWaitingDlg && mAutoLoginWaitingDlg.isShowing()) {
                    mAutoLoginWaitingDlg.dismiss();
                    mAutoLoginWaitingDlg = null;
                }
            }
        });
    }

    /**
     * Shows the interstitial only when its data is still valid; otherwise it requests a new load
     * and shows nothing, so the game must call again after loading.
     */
    public void ShowInterstitialADAuto() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(unifiedInterstitialAD  != null && unifiedInterstitialAD.isValid()){
                    unifiedInterstitialAD.show();
                }
                else{
                    unifiedInterstitialAD.loadAD();
                }
            }
        });
    }

    @Override
    public void onADReceive() {
        Log.i("TAG", "onADReceive");
    }

    @Override
    public void onNoAD(AdError adError) {
         Log.d("TAG", "onNoAD: " + adError);
    }

    /**
     * Reloading on close keeps a fresh interstitial available for the next ShowInterstitialADAuto.
     */
    @Override
    public void onADClosed() {
        unifiedInterstitialAD.loadAD();
    }

    /**
     * Depends on mMainActivity having been set by onCreate.
     */
    public static void  OnRewardVideoAdStatic() {
        // The game calls this from its engine thread; the toasts and the ad need the UI thread.
        mMainActivity.runOnUiThread(() -> mMainActivity.ShowRewardVideoAD());
    }

    /**
     * Shows the video only when three checks pass in order: loaded, not yet shown, and still
     * valid. Any failure shows a toast, sets mIsLoadAndShow and calls loadRewardAd. For example,
     * an expired ad produces the expiry toast followed by a new request, and the game must call
     * again after onADLoad.
     */
    public void ShowRewardVideoAD(){
        boolean result = false;
        // adLoaded is set only by onADLoad, and loadRewardAd clears it whenever a new request goes
        // out.
        if (adLoaded) {//广告展示检查1：广告成功加载
            if (!mRewardVideoAD.hasShown()) {
                //广告展示检查2，当前广告数据还没有展示过
                if (mRewardVideoAD.isValid()) {
                    //广告展示检查3，展示广告前判断广告数据未过期
                    adLoaded = false;
                    mRewardVideoAD.showAD();
                    result = true;
                } else {
                    Toast.makeText(YYBUnityPlayerActivity.this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            } else {
                // This runs when this ad has already been shown. adLoaded is
                // cleared before showAD so the same load is never shown twice; only onADLoad sets
                // it true again.
                Toast.makeText(YYBUnityPlayerActivity.this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(YYBUnityPlayerActivity.this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
        }
        // result is true only on the path that calls showAD.
        if (!result){
            mIsLoadAndShow = true;
            loadRewardAd();
        }
    }

    /**
     * 激励视频加载成功时调用。
     */
    @Override
    public void onADLoad() {
        adLoaded = true;
    }
    @Override
    public void onVideoCached() {
        Log.i("TAG", "onVideoCached");
    }
    /**
     * 激励视频广告页面展示
     */
    @Override
    public void onADShow() {
        Log.i("TAG", "onADShow");
    }
    @Override
    public void onADExpose() {
        Log.i("TAG", "onADExpose");
    }
    /**
     * 发放奖励。
     *
     * @param map 广告相关参数
     */
    @Override
    public void onReward(Map<String, Object> map) {
        // The reward is reported to the game as a message rather than a return value.
        backToCSharp();
    }

    public void backToCSharp(){
        // Sends an empty argument to method OnJavaBack on the Unity object named AdsManager; the
        // reward reaches the game only if that object and method exist on its side.
        UnityPlayer.UnitySendMessage("AdsManager", "OnJavaBack",  "");
    }

    @Override
    public void onADClick() {
        Log.i("TAG", "onADClick");
    }
    /**
     * 激励视频播放页面关闭，重新加载广告。
     */
    @Override
    public void onADClose() {
        Log.i("TAG", "onADClose");
        // Closing the video clears adLoaded and requests the next one, so a later
        // ShowRewardVideoAD succeeds only after onADLoad fires again.
        loadRewardAd();
    }
    @Override
    public void onVideoComplete() {
        Log.i("TAG", "onVideoComplete");
    }
    @Override
    public void onADLeftApplication() {

    }
    @Override
    public void onADOpened() {

    }
    /**
     * 激励视频广告信息有误等原因请求广告失败，将调用错误回调。
     *
     * @param adError 具体错误详情
     */
    @Override
    public void onError(AdError adError) {
        // Only a toast is shown here; adLoaded is left as it was and no new load is started.
        Toast.makeText(YYBUnityPlayerActivity.this, String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()), Toast.LENGTH_LONG).show();
    }

    /**
     * adLoaded is cleared before the request, so a show attempt made while loading fails the first
     * check instead of using the previous ad.
     */
    private void loadRewardAd(){
        adLoaded =false;
        mRewardVideoAD.loadAD();
    }


    /**
     * When the player unloads, the task is moved to the back rather than the activity being
     * finished.
     */
    @Override public void onUnityPlayerUnloaded() { moveTaskToBack(true); }
    @Override public void onUnityPlayerQuitted() {}

    @Override protected void onNewIntent(Intent intent)
    {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // Analytics is told the process is ending before the player is destroyed, and any waiting
        // dialog is cancelled after the base teardown.
        MobclickAgent.onKillProcess(this);
        mUnityPlayer.destroy();
        super.onDestroy();
        if (mAutoLoginWaitingDlg != null) {
            mAutoLoginWaitingDlg.cancel();
        }
    }

    // Pause Unity
    @Override protected void onStop()
    {
        super.onStop();

        // With resizable windows the player pauses on stop rather than on pause, so it keeps
        // running while visible beside another app; onPause handles the other case.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }

        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override protected void onStart()
    {
        super.onStart();

        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }

        mUnityPlayer.resume();
    }

    @Override protected void onPause()
    {
        super.onPause();
        // The multi-window state is saved here for the check in onResume.
        MultiWindowSupport.saveMultiWindowMode(this);

        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }

        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();

        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            // With resizable windows, this resumes the player only when
            // isMultiWindowModeChangedToTrue reports true; otherwise onStart, which runs earlier,
            // has already resumed it.
            if (!MultiWindowSupport.isMultiWindowModeChangedToTrue(this)) {
                return;
            }
        }

        mUnityPlayer.resume();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is forwarded to the player; other levels reach only
        // the base class.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events go straight to the player here. Other key events take the
        // normal dispatch path and reach it through onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
    /*API12*/ @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    /**
     * Hook for subclasses; here it returns the argument unchanged, including null when the intent
     * carries no "unity" extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

	/**
	 * The display-interface callbacks from here to resetMainView do nothing in this activity.
	 */
	@Override
	public void hideResult() {
		
	}

	@Override
	public void showResult(String result, YSDKDemoFunction func) {
	}

	@Override
	public void showModule(BaseModule module) {
	}

	@Override
	public void hideModule() {
	}

	@Override
	public void renderLogout() {
	}

	@Override
	public void resetMainView() {

	}

    /**
     * The remaining ad-listener callbacks are left empty.
     */
    @Override
    public void onADClicked() {

    }

    @Override
    public void onADExposure() {

    }


    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }
}
