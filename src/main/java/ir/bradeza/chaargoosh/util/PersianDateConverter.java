/*
 * Converts a millisecond timestamp into a Persian solar date string "yyyy/MM/dd". The conversion
 * uses only arithmetic on the Gregorian day of the year and needs no calendar library.
 * calcSolarCalendar chooses a common-year or leap-year table, finds where the Persian new year
 * falls, and splits the days into 31-day months, 30-day months, or the tail of the previous
 * Persian year.
 */
package ir.bradeza.chaargoosh.util;

import java.util.Locale;

import org.joda.time.LocalDateTime;

public class PersianDateConverter {


    // Converts a Gregorian date to the Persian (solar Hijri) calendar.
    private static PersianDateContainer calcSolarCalendar(LocalDateTime dateTime) {
        // Leap years are decided only by year % 4.
        int year = dateTime.getYear();
        int gregorianMonth = dateTime.getMonthOfYear();
        int gregorianDay = dateTime.getDayOfMonth();
        dateTime.getDayOfWeek();

        // Days passed before each Gregorian month in a common year and in a leap year
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int[] daysBeforeMonthInLeapYear = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};

        int yearMod4 = year % 4;
        // Day of the Gregorian year on which the Persian new year starts
        int newYearDay = 79;
        int month;
        int day;

        if (yearMod4 != 0) {
            // Example: 21 March 2019 gives 59 + 21 = 80, which is past 79, so dayOfSolarYear = 1,
            // giving month 1, day 1, year 2019 - 621 = 1398.
            int dayOfYear = daysBeforeMonth[gregorianMonth - 1] + gregorianDay;
            if (dayOfYear > 79) {
                int dayOfSolarYear = dayOfYear - 79;
                if (dayOfSolarYear <= 186) {
                    // First six Persian months have 31 days
                    day = dayOfSolarYear % 31;
                    // A zero remainder marks the last day of a month. For example, dayOfSolarYear
                    // 31 becomes month 1, day 31 instead of month 2, day 0.
                    if (day != 0) {
                        month = dayOfSolarYear / 31 + 1;
                    } else {
                        month = dayOfSolarYear / 31;
                        day = 31;
                    }
                    year -= 621;
                } else {
                    // After the first 186 days (six months of 31 days), months have 30 days. For
                    // example, 187 becomes 1, giving month 7, day 1.
                    dayOfSolarYear = dayOfSolarYear - 186;
                    day = dayOfSolarYear % 30;
                    if (day != 0) {
                        month = dayOfSolarYear / 30 + 7;
                    } else {
                        month = dayOfSolarYear / 30 + 6;
                        day = 30;
                    }
                    year -= 621;
                }
            } else {
                // Days up to the new year belong to months 10 to 12 of the previous Persian year.
                // Example: 1 January 2019 gives 1 + 10 = 11, which is month 10, day 11, year 1397.
                // After 1996, years with remainder 1 use an offset of 11 instead.
                int dayFromTenthMonth = dayOfYear + (year > 1996 && yearMod4 == 1 ? 11 : 10);
                day = dayFromTenthMonth % 30;
                if (day != 0) {
                    month = dayFromTenthMonth / 30 + 10;
                } else {
                    month = dayFromTenthMonth / 30 + 9;
                    day = 30;
                }
                year -= 622;
            }
        } else {
            int dayOfYear = daysBeforeMonthInLeapYear[gregorianMonth - 1] + gregorianDay;
            // Before 1996, a leap year's Persian new year starts one day later, after Gregorian
            // day 80.
            if (year < 1996) {
                newYearDay = 80;
            }
            if (dayOfYear > newYearDay) {
                int dayOfSolarYear = dayOfYear - newYearDay;
                if (dayOfSolarYear <= 186) {
                    day = dayOfSolarYear % 31;
                    if (day != 0) {
                        month = dayOfSolarYear / 31 + 1;
                    } else {
                        month = dayOfSolarYear / 31;
                        day = 31;
                    }
                    year -= 621;
                } else {
                    dayOfSolarYear = dayOfSolarYear - 186;
                    day = dayOfSolarYear % 30;
                    if (day != 0) {
                        month = dayOfSolarYear / 30 + 7;
                    } else {
                        month = dayOfSolarYear / 30 + 6;
                        day = 30;
                    }
                    year -= 621;
                }
            } else {
                // Leap years always use an offset of 10 here, with no year threshold.
                int dayFromTenthMonth = dayOfYear + 10;
                day = dayFromTenthMonth % 30;
                if (day != 0) {
                    month = dayFromTenthMonth / 30 + 10;
                } else {
                    month = dayFromTenthMonth / 30 + 9;
                    day = 30;
                }
                year -= 622;
            }
        }
        // The time of day is copied unchanged. Only the date fields are converted.
        return new PersianDateContainer(year, month, day, dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), dateTime.getSecondOfMinute());
    }

    public static String convertTsToShamsi(long ts) {
        // Joda interprets the instant in the default time zone, so the date can differ between
        // devices.
        LocalDateTime localDateTime= new LocalDateTime(ts);

        PersianDateContainer persianDateContainer = calcSolarCalendar(localDateTime);
        // A fixed locale is used instead of the device default. Month and day are zero-padded to
        // two digits, for example 3 becomes "03".
        Locale locale = new Locale("en_US");
        return String.valueOf(persianDateContainer.getYear()) + "/" + String.format(locale , "%02d" , persianDateContainer.getMonth()) + "/" + String.format(locale , "%02d" , persianDateContainer.getDay());
    }
}
