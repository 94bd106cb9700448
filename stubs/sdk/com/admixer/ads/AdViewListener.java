/*
 * Stand-in for the AdMixer SDK's banner listener (not available here): the callbacks the app
 * implements.
 */
package com.admixer.ads;

public interface AdViewListener {

    void onReceivedAd(String adCode, AdView adView);

    void onFailedToReceiveAd(int errorCode, String adCode, AdView adView);

    void onClickedAd(String adCode, AdView adView);
}
