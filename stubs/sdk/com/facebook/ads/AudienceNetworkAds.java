/*
 * Stand-in for Facebook's Audience Network SDK entry point (not available here): the one call the
 * app makes at start, recorded so that it can be seen.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** Set once initialize has been called. */
    public static boolean initialized;

    /**
     * Only sets the flag, unlike Audience Network's real initialize, which starts the SDK.
     */
    public static void initialize(Context context) {
        initialized = true;
    }
}
