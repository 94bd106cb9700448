/*
 * Round-trips a 14-digit year-to-second string through TimeStamp and checks that differenceMillis
 * returns this stamp minus the argument, with its sign.
 */
package com.admixer.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeStampTest {
    @Test
    public void parsesFormatsAndSubtracts() {
        TimeStamp later = new TimeStamp("20240201083015");
        assertEquals("20240201083015", later.toString());
        TimeStamp earlier = new TimeStamp("20240131083015");
        // The stamps are one calendar day apart across a month end, so the result is exactly
        // ONE_DAY_MILLIS, negated when the order is swapped.
        assertEquals(TimeStamp.ONE_DAY_MILLIS, later.differenceMillis(earlier));
        assertEquals(-TimeStamp.ONE_DAY_MILLIS, earlier.differenceMillis(later));
    }
}
