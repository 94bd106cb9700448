/*
 * Decides whether a finished daily log is still recent and, if so, serializes it and passes the
 * text to AdBanner.send. A log is recent when its yyyy-MM-dd date, truncated to midnight, is no
 * earlier than midnight today minus one week.
 */
package com.kakao.adfit.common.sal;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class ActionLogCleaner {
    public final AdBanner adBanner;
    public final ActionLogSerializer serializer;

    public ActionLogCleaner(@NonNull Context context) {
        this.serializer = new ActionLogSerializer(context);
        this.adBanner = new AdBanner(context);
    }

    public final boolean saveIfRecent(@NonNull ActionLog model) {
        if (isRecent(model.getDate())) {
            String serialized = serializer.serialize(model);
            // Serialize returns an empty string for a log with no ad units, and nothing is sent
            // then.
            if (!StringsKt.isBlank(serialized)) {
                adBanner.send(serialized);
                return true;
            }
        }
        return false;
    }

    // Truncates the time to midnight of the same day, in the default time zone.
    private final long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * With today's midnight as T, a log dated seven days earlier maps to T minus one week and
     * passes, while one dated eight days earlier fails.
     */
    private final long oneWeekAgo() {
        return startOfDay(System.currentTimeMillis()) - DateUtils.WEEK_IN_MILLIS;
    }

    private final boolean isRecent(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
            if (startOfDay(parsed.getTime()) >= oneWeekAgo()) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }
}
