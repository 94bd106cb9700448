/*
 * Stand-in for the AdMob mediation adapter class of Google's ad SDK (not available here). The app
 * only registers its class name with AdMixer; nothing of it is called.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
