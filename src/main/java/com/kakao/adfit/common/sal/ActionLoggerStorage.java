/*
 * Supplies the ActionLogManager for kotlin lazy: each invoke builds a new manager from the stored
 * context, and lazy calls it once and caches the result.
 */
package com.kakao.adfit.common.sal;

import android.content.Context;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function0;

// Creates the storage on first access.
public final class ActionLoggerStorage implements Function0<ActionLogManager> {
    public final Context context;

    @Override
    public ActionLogManager invoke() {
        return new ActionLogManager(context);
    }

    public ActionLoggerStorage(@NonNull Context context) {
        this.context = context;
    }
}
