/*
 * Stand-in for the AdMixer SDK's ad inventory (not available here): an ad unit id and the options
 * the app sets on it, kept as given.
 */
package com.admixer.ads;

import java.util.HashMap;
import java.util.Map;

public class AdInfo {

    public final String adUnitId;
    public int maxRetryCountInSlot;
    public int interstitialTimeout;
    /** Adapter name → (option → value). */
    public final Map<String, Map<String, String>> adapterAdInfo = new HashMap<>();

    public AdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setMaxRetryCountInSlot(int count) {
        maxRetryCountInSlot = count;
    }

    public void setAdapterAdInfo(String adapterName, String key, String value) {
        Map<String, String> options = adapterAdInfo.get(adapterName);
        if (options == null) {
            options = new HashMap<>();
            adapterAdInfo.put(adapterName, options);
        }
        options.put(key, value);
    }

    public void setInterstitialTimeout(int timeout) {
        interstitialTimeout = timeout;
    }
}
