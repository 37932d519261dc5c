package app.core;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Parses a date from a string.
 */
public class DateParser implements Serializable {

    /** The serial version UID. */
	private static final long serialVersionUID = 1317170670655515945L;
	
	/**
     * Parses a {@link Date} from a formatted string. The data format is
     * <code>ddMMyyyyHHmm</code>.
     * <p/>
     * The time part is optional; if no time is specified, 12:00 AM is
     * used.
     *
     * @param value
     *            The date string.
     * @return The parsed date.
     */
	public static Date parseDate(String value) {
        Integer hour = 0;
        Integer minute = 0;

        // The value needs at least 8 characters (day, month, year) and 12 with a time part.
        // Shorter input throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        Integer day = Integer.parseInt(value.substring(0, 2));
        Integer month = Integer.parseInt(value.substring(2, 4));
        Integer year = Integer.parseInt(value.substring(4, 8));

        if (value.length() > 8) {
            hour = Integer.parseInt(value.substring(8, 10));
            minute = Integer.parseInt(value.substring(10, 12));
        }

        // Starts from the current time. The calendar is lenient, so out-of-range fields roll over
        // into the next unit.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.YEAR, year);
        // Calendar months start at 0, so "12" becomes 11.
        calendar.set(GregorianCalendar.MONTH, month - 1);
        calendar.set(GregorianCalendar.DAY_OF_MONTH, day);
        if (value.length() > 8) {
            calendar.set(GregorianCalendar.HOUR_OF_DAY, hour);
            calendar.set(GregorianCalendar.MINUTE, minute);
        } else {
            calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
            calendar.set(GregorianCalendar.MINUTE, 0);
        }
        calendar.set(GregorianCalendar.SECOND, 0);
        calendar.set(GregorianCalendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
