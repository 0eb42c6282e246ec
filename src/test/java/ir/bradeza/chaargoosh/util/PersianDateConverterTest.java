/*
 * Checks convertTsToShamsi against known Gregorian to Solar Hijri dates, formatted yyyy/MM/dd.
 */
package ir.bradeza.chaargoosh.util;

import static org.junit.Assert.assertEquals;

import org.joda.time.LocalDateTime;
import org.junit.Test;

public class PersianDateConverterTest {

    /**
     * Noon local time keeps the timestamp mid-day, away from a midnight boundary.
     */
    private static String shamsi(int year, int month, int day) {
        return PersianDateConverter.convertTsToShamsi(new LocalDateTime(year, month, day, 12, 0).toDate().getTime());
    }

    @Test
    public void convertsAcrossNewYearAndMonthLengthsInCommonAndLeapYears() {
        assertEquals("1398/01/01", shamsi(2019, 3, 21));
        assertEquals("1398/06/31", shamsi(2019, 9, 22));
        assertEquals("1398/07/01", shamsi(2019, 9, 23));
        assertEquals("1398/10/10", shamsi(2019, 12, 31));
        // Esfand has 30 days in the leap years 1395 and 1399, and 29 in 1398.
        assertEquals("1395/12/30", shamsi(2017, 3, 20));
        assertEquals("1398/12/29", shamsi(2020, 3, 19));
        assertEquals("1399/01/01", shamsi(2020, 3, 20));
        assertEquals("1399/12/30", shamsi(2021, 3, 20));
    }
}
