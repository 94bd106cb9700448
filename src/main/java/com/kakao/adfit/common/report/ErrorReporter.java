/*
 * Logs reported throwables at error level under the SDK's log tag and returns, so a caller can
 * catch, report and carry on; one shared instance serves all callers.
 */
package com.kakao.adfit.common.report;

import android.util.Log;

import androidx.annotation.NonNull;

public final class ErrorReporter {
    public static final ErrorReporter INSTANCE = new ErrorReporter();

    @NonNull
    public static final ErrorReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the error to the log; the caller carries on.
     */
    public final void report(@NonNull Throwable th) {
        Log.e("AdFit", "error", th);
    }
}
