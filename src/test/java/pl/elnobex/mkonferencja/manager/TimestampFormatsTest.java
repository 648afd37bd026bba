/*
 * Fixes the JVM default zone to UTC and formats one instant of 1_780_000_000 seconds. With the
 * zone flag set, the time shows as 22:26 in Warsaw; without it, it shows as 20:26 in the default
 * zone. Formatting the date follows the given zone, and a zero timestamp formats as an empty
 * string.
 */
package pl.elnobex.mkonferencja.manager;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;

/** Agenda times: shown in the conference's zone or the device's, and nothing for an unset time. */
public class TimestampFormatsTest {
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // TimeZone.setDefault changes the whole JVM, so restoring the zone keeps UTC from leaking
        // into other tests.
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void agendaTimeFollowsTheChosenZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        int start = 1_780_000_000; // 2026-05-28 20:26:40 UTC
        assertEquals("22:26", TimestampFormats.formatTimestampWithZoneFlag("Europe/Warsaw", start, TimestampFormats.timeFormat, true));
        assertEquals("20:26", TimestampFormats.formatTimestampWithZoneFlag("Europe/Warsaw", start, TimestampFormats.timeFormat, false));
        assertEquals("2026-05-28", TimestampFormats.formatTimestampInZone("Europe/Warsaw", start, TimestampFormats.dateFormat));
        assertEquals("", TimestampFormats.formatTimestamp(0, TimestampFormats.timeFormat));
    }
}
