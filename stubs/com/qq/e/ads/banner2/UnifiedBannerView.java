// Stand-in for the banner view of Tencent's ad SDK: a blank test banner in one solid colour, no network.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    /** Delivers the test banner later, on the main thread. */
    public void loadAD() {
        Log.i("AdSDK", "banner load " + posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        Log.i("AdSDK", "banner destroy " + posId);
    }
}
