/*
 * In-memory daily log: a date string plus, for each ad unit id, a map from action id to its count
 * kept as decimal text, the shape ActionLogFile writes and parses line by line.
 */
package com.kakao.adfit.common.sal;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class ActionLog {
    public static final class ActionCounts extends HashMap<String, String> {
        public ActionCounts(@NonNull Map<String, String> map) {
            super(map);
        }

        public ActionCounts() {
            this(new HashMap<String, String>());
        }

        /**
         * Reading a missing action id stores "0" as a side effect, so that id then appears in
         * saved and serialized output; a value that fails to parse as an int yields 0 and stays in
         * the map.
         */
        public final int count(@NonNull String actionId) {
            try {
                String value = get(actionId);
                if (value == null) {
                    value = "0";
                    put(actionId, "0");
                }
                return Integer.parseInt(value);
            } catch (Throwable th) {
                return 0;
            }
        }

        public final void setCount(@NonNull String actionId, int newCount) {
            put(actionId, String.valueOf(newCount));
        }
    }

    public final HashMap<String, ActionCounts> counts = new HashMap<>();

    @NonNull
    public String date = "1970-01-01";

    @NonNull
    public final String getDate() {
        return this.date;
    }

    public final void setDate(@NonNull String date) {
        this.date = date;
    }

    @NonNull
    public final HashMap<String, ActionCounts> getCounts() {
        return this.counts;
    }

    @NonNull
    public final ActionCounts getActionCounts(@NonNull String adUnitId) {
        Map<String, ActionCounts> map = this.counts;
        ActionCounts actionCounts = map.get(adUnitId);
        if (actionCounts == null) {
            actionCounts = new ActionCounts();
            map.put(adUnitId, actionCounts);
        }
        return actionCounts;
    }
}
