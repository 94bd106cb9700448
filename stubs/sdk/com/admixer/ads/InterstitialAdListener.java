/*
 * Stand-in for the AdMixer SDK's interstitial listener (not available here): the callbacks the app
 * implements.
 */
package com.admixer.ads;

public interface InterstitialAdListener {

    void onInterstitialAdReceived(String adCode, InterstitialAd interstitialAd);

    void onInterstitialAdFailedToReceive(int errorCode, String adCode, InterstitialAd interstitialAd);

    void onInterstitialAdShown(String adCode, InterstitialAd interstitialAd);

    void onInterstitialAdClosed(InterstitialAd interstitialAd);

    void onRightClicked(String adCode, InterstitialAd interstitialAd);

    void onLeftClicked(String adCode, InterstitialAd interstitialAd);
}
