// Stand-in for the interstitial ad of Tencent's ad SDK: a blank test ad, no network.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

public class UnifiedInterstitialAD {
    /** How long a loaded ad stays valid. */
    public static final long EXPIRY_MS = 30 * 60 * 1000L;

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private long loadedAt = -1;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Delivers a test ad later, on the main thread. */
    public void loadAD() {
        Log.i("AdSDK", "interstitial load " + posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            loadedAt = SystemClock.elapsedRealtime();
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return loadedAt >= 0 && SystemClock.elapsedRealtime() - loadedAt < EXPIRY_MS;
    }

    /** Plays the loaded ad at once; it is then used up. */
    public void show() {
        Log.i("AdSDK", "interstitial show " + posId);
        loadedAt = -1;
        listener.onADOpened();
        listener.onADExposure();
        listener.onADClosed();
    }
}
