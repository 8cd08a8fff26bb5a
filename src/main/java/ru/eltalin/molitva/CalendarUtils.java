/*
 * Date arithmetic on calendar fields through java.util.Calendar in the default time zone.
 */
package ru.eltalin.molitva;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    public static Date dateWithAddedYears(Date date, int years) {
        return dateWithAdded(date, Calendar.YEAR, years);
    }

    public static Date dateWithAddedMonths(Date date, int months) {
        return dateWithAdded(date, Calendar.MONTH, months);
    }

    /**
     * Calendar.add clamps the day to the target month, so 31 January plus one month gives the last
     * day of February; a negative amount goes back.
     */
    private static Date dateWithAdded(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
