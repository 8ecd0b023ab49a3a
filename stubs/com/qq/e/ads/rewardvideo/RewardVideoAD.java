// Stand-in for the rewarded video of Tencent's ad SDK: a blank test video, no network.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

public class RewardVideoAD {
    /** How long a loaded video stays valid. */
    public static final long EXPIRY_MS = 30 * 60 * 1000L;

    private final String posId;
    private final RewardVideoADListener listener;
    private long loadedAt = -1;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Delivers a test video later, on the main thread. */
    public void loadAD() {
        Log.i("AdSDK", "reward video load " + posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            loadedAt = SystemClock.elapsedRealtime();
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /** Whether this load has been shown. */
    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loadedAt >= 0 && SystemClock.elapsedRealtime() - loadedAt < EXPIRY_MS;
    }

    /** Plays the video at once, to its end, and grants the reward. */
    public void showAD() {
        Log.i("AdSDK", "reward video show " + posId);
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        listener.onReward(new HashMap<>());
        listener.onADClose();
    }
}
