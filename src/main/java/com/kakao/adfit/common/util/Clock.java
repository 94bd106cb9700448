/*
 * An overridable millisecond source; Companion.getDefault returns one shared instance backed by
 * System.currentTimeMillis.
 */
package com.kakao.adfit.common.util;

/**
 * The time source of the action log; tests pass their own to move the day.
 */
public abstract class Clock {
    public static final Companion Companion = new Companion();

    /**
     * Epoch milliseconds in the default; a subclass may return any value.
     */
    public abstract long millis();

    public static final class Companion {
        private static final Clock DEFAULT = new Clock() {
            @Override
            public long millis() {
                return System.currentTimeMillis();
            }
        };

        public Companion() {
        }

        /**
         * The system clock.
         */
        public final Clock getDefault() {
            return DEFAULT;
        }
    }
}
