package com.sollero.commonutils.date;

/**
 * A date and time of day in the Persian (solar Hijri) calendar, as PersianDateConverter computes it.
 */
public class PersianDateContainer {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public PersianDateContainer(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
