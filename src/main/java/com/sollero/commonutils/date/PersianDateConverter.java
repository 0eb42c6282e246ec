/*
 * Converts a timestamp to a Solar Hijri date string. It takes the Gregorian day of the year from
 * cumulative month tables and subtracts the day on which the solar year begins. Days left after
 * that are split into six 31-day months followed by 30-day months. Days before the new year fall
 * into the tenth month and later months of the previous solar year.
 */
package com.sollero.commonutils.date;

import java.util.Locale;

import org.joda.time.LocalDateTime;

public class PersianDateConverter {

    private static PersianDateContainer calcSolarCalendar(LocalDateTime toConvert) {
        //The result below will be filled in the below vars!
        int year, month, day;
        //---------------------
        int gYear = toConvert.getYear();
        int gMonth = toConvert.getMonthOfYear();
        int gDay = toConvert.getDayOfMonth();
        toConvert.getDayOfWeek();
        //----------------------------------------------

        // days elapsed before the first day of each Gregorian month (normal and leap years)
        final int gregorianDayCount[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        final int gleapYearGregorian[] = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
        //----------------------------------------------

        if (gYear % 4 != 0) {
            // Day of the year, e.g. March 21, 2015 gives 59 + 21 = 80.
            int day_number_in_year = gregorianDayCount[gMonth - 1] + gDay;
            if (day_number_in_year > 79) {
                day_number_in_year = day_number_in_year - 79; // days counted from the start of the solar year
                if (day_number_in_year <= 186) {
                    // first six months have 31 days
                    int remind = day_number_in_year % 31;
                    // A zero remainder means the last day of a month: day 31 gives month 1, day
                    // 31, while day 32 gives month 2, day 1. With the example above, 80 - 79 = 1
                    // gives month 1, day 1 of year 1394.
                    month = remind != 0 ?
                            (day_number_in_year / 31) + 1 :
                            (day_number_in_year / 31);
                    day = remind != 0 ? remind : 31;
                    year = gYear - 621;
                } else {
                    day_number_in_year = day_number_in_year - 186; // skip the first six months
                    // Day 187 of the solar year becomes 1 here, i.e. month 7, day 1; for 2015 that
                    // is September 23.
                    int remind = day_number_in_year % 30;
                    month = remind != 0 ?
                            (day_number_in_year / 30) + 7 :
                            (day_number_in_year / 30) + 6;
                    day = remind != 0 ? remind : 30;
                    year = gYear - 621;
                }

            } else { // day_number_in_year <= 79
                // Adding 10 makes the first day of the tenth month equal 1; years after 1996 that
                // follow a year divisible by 4 add 11 instead. E.g. January 1, 2015 gives 1 + 10 =
                // 11, i.e. month 10, day 11 of 1393.
                day_number_in_year = day_number_in_year + (gYear > 1996 && gYear % 4 == 1 ? 11 : 10);

                // Months from the tenth onward are all counted as 30 days.
                int remind = day_number_in_year % 30;
                month = remind != 0 ?
                        (day_number_in_year / 30) + 10 :
                        (day_number_in_year / 30) + 9;
                day = remind != 0 ? remind : 30;
                year = gYear - 622;
            }

        } else { // leap year
            int day_number_in_year = gleapYearGregorian[gMonth - 1] + gDay;
            // E.g. March 20, 2016 gives 60 + 20 = 80, which exceeds 79 and becomes day 1 of month
            // 1, 1395.
            int startOffset = gYear < 1996 ? 80 : 79; // days from January 1 to the start of the solar year

            if (day_number_in_year > startOffset) {
                day_number_in_year = day_number_in_year - startOffset;

                if (day_number_in_year <= 186) {
                    // first six months have 31 days
                    int remind = day_number_in_year % 31;
                    month = remind != 0 ?
                            (day_number_in_year / 31) + 1 :
                            (day_number_in_year / 31);
                    day = remind != 0 ? remind : 31;
                    year = gYear - 621;
                } else {
                    day_number_in_year = day_number_in_year - 186; // skip the first six months
                    int remind = day_number_in_year % 30;
                    month = remind != 0 ?
                            (day_number_in_year / 30) + 7 :
                            (day_number_in_year / 30) + 6;
                    day = remind != 0 ? remind : 30;
                    year = gYear - 621;
                }

            } else { // day_number_in_year <= startOffset
                day_number_in_year = day_number_in_year + 10;

                int remind = day_number_in_year % 30;
                month = remind != 0 ?
                        (day_number_in_year / 30) + 10 :
                        (day_number_in_year / 30) + 9;
                day = remind != 0 ? remind : 30;
                year = gYear - 622;
            }
        }


        // The time of day is copied unchanged from the input.
        return new PersianDateContainer(year, month, day,
                toConvert.getHourOfDay(), toConvert.getMinuteOfHour(), toConvert.getSecondOfMinute());
    }

    /**
     * Joda's LocalDateTime(long) reads the instant in the default time zone, so the same timestamp
     * can yield different dates on devices in different zones.
     */
    public static String convertTsToShamsi(long ts) {
        PersianDateContainer container = calcSolarCalendar(new LocalDateTime(ts));
        Locale locale = new Locale("en_US");
        // Month and day are padded to two digits, so 1394/1/1 becomes "1394/01/01".
        return String.valueOf(container.getYear()) + "/" +
                String.format(locale, "%02d", container.getMonth()) + "/" +
                String.format(locale, "%02d", container.getDay());
    }

}
