package com.kakao.adfit.common.sal;

import android.content.Context;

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

    /**
     * The log goes to AdBanner only when it is dated within the last week and has counts. Returns
     * whether it was passed on.
     */
    public final boolean saveIfRecent(@NonNull ActionLog model) {
        if (isRecent(model.getDate())) {
            String serialized = serializer.serialize(model);
            if (!StringsKt.isBlank(serialized)) {
                adBanner.send(serialized);
                return true;
            }
        }
        return false;
    }

    // Truncates the time to midnight of the same day.
    private final long startOfDay(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, in the default
        // time zone.
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }

    private final long oneWeekAgo() {
        // 604800000 ms is 7 × 24 × 3600 × 1000, seven days.
        return startOfDay(System.currentTimeMillis()) - 604800000L;
    }

    private final boolean isRecent(String str) {
        try {
            Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(str);
            // Both sides are day-aligned. With today as day D, a log from D−7 passes and one from
            // D−8 does not. An unparsable date is not recent.
            if (startOfDay(parse.getTime()) >= oneWeekAgo()) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }
}
