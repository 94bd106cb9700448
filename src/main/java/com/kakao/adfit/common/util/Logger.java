/*
 * Writes debug messages under the same tag ErrorReporter uses.
 */
package com.kakao.adfit.common.util;

import android.util.Log;

import androidx.annotation.NonNull;

public final class Logger {
    public static final String TAG = "AdFit";

    public static final void debug(@NonNull String message) {
        Log.d(TAG, message);
    }
}
