/*
 * Abstract per-ad-unit, per-action counter; increment is built only from getCount and setCount, so
 * subclasses decide how counts are stored and persisted.
 */
package com.kakao.adfit.common.sal;

import androidx.annotation.NonNull;

public abstract class ActionCounter {
    public abstract int getCount(String adUnitId, String actionId);

    public abstract void setCount(String adUnitId, String actionId, int count);

    public abstract ActionLog getLog();

    public abstract void setLog(ActionLog log);

    public abstract void reset();

    public final void increment(@NonNull String adUnitId, @NonNull String actionId) {
        int count = getCount(adUnitId, actionId);
        setCount(adUnitId, actionId, ++count);
    }
}
