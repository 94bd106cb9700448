/*
 * Supplies a random identifier kept in its own preferences file, made on the first call and read
 * back afterwards until the app's data is cleared.
 */
package com.kakao.adfit.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.UUID;

public final class SdkIdentifier {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        /**
         * A random id made on first use and kept in the app's preferences, so it stays the same for
         * the install.
         */
        @NonNull
        public final synchronized String getSdkId(@NonNull Context context) {
            // synchronized on the companion, so two first calls cannot each make and store a
            // different id.
            SharedPreferences prefs = context.getSharedPreferences("adfit_sdk", Context.MODE_PRIVATE);
            String id = prefs.getString("sdkid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // commit writes before returning, so the stored id matches the one returned.
                prefs.edit().putString("sdkid", id).commit();
            }
            return id;
        }
    }
}
