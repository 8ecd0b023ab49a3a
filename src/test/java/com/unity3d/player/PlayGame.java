/*
 * Plays one session the way Android and the engine would. launch starts the manifest's launcher
 * activity. play then makes the banner, interstitial and reward-video calls in turn and closes the
 * banner, idling the main looper after each call so that posted ad deliveries run before the next
 * one. Last, it tears the activity down.
 */
package com.unity3d.player;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start: Android launches the game from its manifest, and the game's C# AdsManager calls the activity. */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<YYBUnityPlayerActivity> game = launch();
        YYBUnityPlayerActivity activity = game.get();
        activity.ShowbannerAd();
        shadowOf(getMainLooper()).idle();
        activity.ShowInterstitialADAuto();
        shadowOf(getMainLooper()).idle();
        YYBUnityPlayerActivity.OnRewardVideoAdStatic();
        shadowOf(getMainLooper()).idle();
        activity.ClosebannerAd();
        shadowOf(getMainLooper()).idle();
        game.pause().stop().destroy();
    }

    /** Starts the manifest's launcher activity, as Android does, and lets the main looper run. */
    @SuppressWarnings("unchecked")
    static ActivityController<YYBUnityPlayerActivity> launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The class is loaded from the manifest by name, so the unchecked cast means a launcher
        // other than YYBUnityPlayerActivity fails only where a caller uses get().
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        ActivityController<YYBUnityPlayerActivity> game =
                Robolectric.buildActivity((Class<YYBUnityPlayerActivity>) launcher, intent).setup();
        shadowOf(getMainLooper()).idle();
        return game;
    }
}
