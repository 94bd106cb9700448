/*
 * Wraps DisplayUtils.getTokenInfo so callers always get a result; the catch takes Throwable, so
 * even errors end in the fallback, which is logged at debug level only.
 */
package com.kakao.adfit.common.util;

import android.content.Context;

import androidx.annotation.NonNull;

import ads.core.model.TokenInfo;
import sdk.util.DisplayUtils;

public final class AdvertisingIdLoader {
    /**
     * Asks the device's advertising-id service; blocks, so it is called off the main thread. When
     * the service cannot be reached there is no id, and tracking counts as limited.
     */
    @NonNull
    public static final AdvertisingIdInfo load(@NonNull Context context) {
        try {
            TokenInfo info = DisplayUtils.getTokenInfo(context);
            return new AdvertisingIdInfo(info.token, info.limitAdTrackingEnabled);
        } catch (Throwable th) {
            Logger.debug("advertising id unavailable: " + th);
            return new AdvertisingIdInfo(null, true);
        }
    }
}
