/*
 * Stand-in for the AdMixer SDK's interstitial (not available here). Started, it answers on the main
 * thread: onInterstitialAdReceived for a unit id given to AdMixer.init, otherwise
 * onInterstitialAdFailedToReceive with NO_AD. The placeholder has nothing to display, so showing a
 * received ad calls onInterstitialAdShown and then at once onInterstitialAdClosed.
 */
package com.admixer.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    /** The error code given when no ad is served. */
    public static final int NO_AD = 1;

    public AdInfo adInfo;
    public InterstitialAdListener listener;
    public String currentAdapterName;
    public boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdInfo(AdInfo adInfo, Activity activity) {
        this.adInfo = adInfo;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void startInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String adCode = adInfo == null ? null : adInfo.adUnitId;
            if (!AdMixer.serves(adInfo)) {
                if (listener != null) listener.onInterstitialAdFailedToReceive(NO_AD, adCode, this);
                return;
            }
            loaded = true;
            currentAdapterName = AdView.PLACEHOLDER_ADAPTER;
            if (listener != null) listener.onInterstitialAdReceived(adCode, this);
        });
    }

    public void showInterstitial() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) {
            listener.onInterstitialAdShown(adInfo.adUnitId, this);
            listener.onInterstitialAdClosed(this);
        }
    }

    public String getCurrentAdapterName() {
        return currentAdapterName;
    }
}
