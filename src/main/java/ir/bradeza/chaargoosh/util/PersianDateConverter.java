package ir.bradeza.chaargoosh.util;

import java.util.Locale;

import org.joda.time.LocalDateTime;

public class PersianDateConverter {


    // Converts a Gregorian date to the Persian (solar Hijri) calendar.
    private static PersianDateContainer calcSolarCalendar(LocalDateTime LocalDate) {
        int HRYA = LocalDate.getYear();
        int HRMA = LocalDate.getMonthOfYear();
        int HRDA = LocalDate.getDayOfMonth();
        LocalDate.getDayOfWeek();

        // Days passed before each Gregorian month in a common year and in a leap year
        int[] HM = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int[] HMi = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};

        int i4Calc = HRYA % 4;
        // Day of the Gregorian year on which the Persian new year starts
        int newYearDay = 79;
        int HRMN;
        int HRDN;

        if (i4Calc != 0) {
            int HRMi = HM[HRMA - 1] + HRDA;
            if (HRMi > 79) {
                int TDI = HRMi - 79;
                if (TDI <= 186) {
                    // First six Persian months have 31 days
                    HRDN = TDI % 31;
                    if (HRDN != 0) {
                        HRMN = TDI / 31 + 1;
                    } else {
                        HRMN = TDI / 31;
                        HRDN = 31;
                    }
                    HRYA -= 621;
                } else {
                    TDI = TDI - 186;
                    HRDN = TDI % 30;
                    if (HRDN != 0) {
                        HRMN = TDI / 30 + 7;
                    } else {
                        HRMN = TDI / 30 + 6;
                        HRDN = 30;
                    }
                    HRYA -= 621;
                }
            } else {
                int EndDay = HRMi + (HRYA > 1996 && i4Calc == 1 ? 11 : 10);
                HRDN = EndDay % 30;
                if (HRDN != 0) {
                    HRMN = EndDay / 30 + 10;
                } else {
                    HRMN = EndDay / 30 + 9;
                    HRDN = 30;
                }
                HRYA -= 622;
            }
        } else {
            int HRMi = HMi[HRMA - 1] + HRDA;
            if (HRYA < 1996) {
                newYearDay = 80;
            }
            if (HRMi > newYearDay) {
                int TDI = HRMi - newYearDay;
                if (TDI <= 186) {
                    HRDN = TDI % 31;
                    if (HRDN != 0) {
                        HRMN = TDI / 31 + 1;
                    } else {
                        HRMN = TDI / 31;
                        HRDN = 31;
                    }
                    HRYA -= 621;
                } else {
                    TDI = TDI - 186;
                    HRDN = TDI % 30;
                    if (HRDN != 0) {
                        HRMN = TDI / 30 + 7;
                    } else {
                        HRMN = TDI / 30 + 6;
                        HRDN = 30;
                    }
                    HRYA -= 621;
                }
            } else {
                int EndDay = HRMi + 10;
                HRDN = EndDay % 30;
                if (HRDN != 0) {
                    HRMN = EndDay / 30 + 10;
                } else {
                    HRMN = EndDay / 30 + 9;
                    HRDN = 30;
                }
                HRYA -= 622;
            }
        }
        return new PersianDateContainer(HRYA, HRMN, HRDN, LocalDate.getHourOfDay(), LocalDate.getMinuteOfHour(), LocalDate.getSecondOfMinute());
    }

    public static String convertTsToShamsi(long ts) {
        LocalDateTime localDateTime= new LocalDateTime(ts);

        PersianDateContainer persianDateContainer = calcSolarCalendar(localDateTime);
        Locale locale = new Locale("en_US");
        return String.valueOf(persianDateContainer.getYear()) + "/" + String.format(locale , "%02d" , persianDateContainer.getMonth()) + "/" + String.format(locale , "%02d" , persianDateContainer.getDay());
    }
}
