package ir.bradeza.chaargoosh.util;

/**
 * A date and time of day in the Persian (solar Hijri) calendar, as this package's PersianDateConverter
 * computes it: the same container as com.sollero's converter uses.
 */
public class PersianDateContainer extends com.sollero.commonutils.date.PersianDateContainer {

    public PersianDateContainer(int year, int month, int day, int hour, int minute, int second) {
        super(year, month, day, hour, minute, second);
    }
}
