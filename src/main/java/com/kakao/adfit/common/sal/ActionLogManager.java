/*
 * Front for daily counting: each increment first checks whether the stored log belongs to today
 * and, if not, hands the old log to ActionLogCleaner and starts an empty log before counting.
 * Errors while counting are reported and clear the stored counts. getCount reads the current log
 * without this date check, so it can return a count from an earlier day until the next increment.
 */
package com.kakao.adfit.common.sal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kakao.adfit.common.report.ErrorReporter;
import com.kakao.adfit.common.util.Clock;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

public final class ActionLogManager {
    public final Context context;
    public final Clock clock;

    public final ActionCounterImpl counter;

    private final boolean isToday(String date) {
        // Compared as yyyy-MM-dd text in the default time zone, so the day changes at local
        // midnight.
        if (Objects.equals(date, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Long.valueOf(this.clock.millis())))) {
            return true;
        }
        return false;
    }

    // On a new day the previous log is handed on (if recent enough) and the counters start over.
    private final void checkDate() {
        ActionLog aDailyLog = this.counter.getLog();
        if (!isToday(aDailyLog.getDate())) {
            new ActionLogCleaner(this.context).saveIfRecent(aDailyLog);
            // The reset follows the hand-off whether or not the log was sent, so counts older than
            // a week are discarded.
            reset();
        }
    }

    @NonNull
    public final Context getContext() {
        return this.context;
    }

    public ActionLogManager(@NonNull Context context, @NonNull Clock clock) {
        this.context = context;
        this.clock = clock;
        this.counter = new ActionCounterImpl(this.context, this.clock);
    }

    public ActionLogManager(@NonNull Context context) {
        this(context, Clock.Companion.getDefault());
    }

    public final void increment(@NonNull String adUnitId, @NonNull String actionId) {
        try {
            checkDate();
            this.counter.increment(adUnitId, actionId);
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(th);
            this.counter.reset();
        }
    }

    public final int getCount(@NonNull String adUnitId, @NonNull String actionId) {
        return this.counter.getCount(adUnitId, actionId);
    }

    public final void reset() {
        try {
            this.counter.reset();
        } catch (Throwable th) {
            // reset failures are ignored
        }
    }
}
