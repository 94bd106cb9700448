/*
 * Counter that keeps one ActionLog in memory and, through ActionLogFile, rewrites the whole log on
 * disk after every setCount or setLog.
 */
package com.kakao.adfit.common.sal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kakao.adfit.common.util.Clock;

public final class ActionCounterImpl extends ActionCounter {
    public final Context context;
    public final ActionLogFile file;

    @NonNull
    public ActionLog log;

    public ActionCounterImpl(@NonNull Context context, @NonNull Clock clock) {
        this.context = context;
        this.file = new ActionLogFile(this.context, clock);
        // The log is read from disk at construction; an empty or unreadable file yields a fresh
        // log dated today by the clock.
        this.log = file.load();
    }

    public ActionCounterImpl(@NonNull Context context) {
        this(context, Clock.Companion.getDefault());
    }

    @Override
    public int getCount(@NonNull String adUnitId, @NonNull String actionId) {
        return log.getActionCounts(adUnitId).count(actionId);
    }

    @Override
    public void setCount(@NonNull String adUnitId, @NonNull String actionId, int count) {
        log.getActionCounts(adUnitId).setCount(actionId, count);

        // Calls setLog only to persist: the log object is unchanged, but save rewrites the file.
        setLog(log);
    }

    @Override
    public void setLog(@NonNull ActionLog log) {
        this.log = log;

        file.save(this.log);
    }

    @Override
    @NonNull
    public ActionLog getLog() {
        return log;
    }

    @Override
    public void reset() {
        // Deleting and recreating the file makes load see no lines, so the new log is empty and
        // dated today.
        file.clear();
        this.log = file.load();
    }

    @NonNull
    public final Context getContext() {
        return context;
    }
}
