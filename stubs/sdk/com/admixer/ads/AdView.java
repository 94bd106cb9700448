/*
 * Stand-in for the AdMixer SDK's banner view (not available here). Started, it answers on the main
 * thread: for a unit id given to AdMixer.init it shows a placeholder ad (a coloured strip with the
 * word "AD") and calls onReceivedAd; otherwise it calls onFailedToReceiveAd with NO_AD.
 */
package com.admixer.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    /** The error code given when no ad is served. */
    public static final int NO_AD = 1;

    public static final String PLACEHOLDER_ADAPTER = "placeholder";

    public AdInfo adInfo;
    public AdViewListener listener;
    public String currentAdapterName;

    public AdView(Context context) {
        super(context);
    }

    public void setAdInfo(AdInfo adInfo, Activity activity) {
        this.adInfo = adInfo;
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void startAdView() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String adCode = adInfo == null ? null : adInfo.adUnitId;
            if (!AdMixer.serves(adInfo)) {
                if (listener != null) listener.onFailedToReceiveAd(NO_AD, adCode, this);
                return;
            }
            if (getChildCount() == 0) {
                TextView ad = new TextView(getContext());
                ad.setText("AD");
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
                ad.setGravity(Gravity.CENTER);
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT,
                        Math.round(50 * getResources().getDisplayMetrics().density)));
            }
            currentAdapterName = PLACEHOLDER_ADAPTER;
            if (listener != null) listener.onReceivedAd(adCode, this);
        });
    }

    public String getCurrentAdapterName() {
        return currentAdapterName;
    }
}
