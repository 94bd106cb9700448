/*
 * Stand-in for the AdMixer mediation SDK's entry point (not available here): it records the
 * adapters registered and the media key and ad unit ids it is initialised with. Its AdView and
 * InterstitialAd serve a placeholder ad only for the unit ids given to init.
 */
package com.admixer.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdMixer {

    /** Adapter name → adapter class name, in the order registered. */
    public static final Map<String, String> adapters = new LinkedHashMap<>();

    public static String mediaKey;

    public static ArrayList<String> adUnitIds;

    public static void registerAdapter(String name, String className) {
        adapters.put(name, className);
    }

    public static void init(Context context, String mediaKey, ArrayList<String> adUnitIds) {
        AdMixer.mediaKey = mediaKey;
        AdMixer.adUnitIds = adUnitIds;
    }

    /** Whether an ad is served for this inventory: its unit id was given to init. */
    static boolean serves(AdInfo adInfo) {
        return adInfo != null && adUnitIds != null && adUnitIds.contains(adInfo.adUnitId);
    }
}
