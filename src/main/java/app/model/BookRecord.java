package app.model;

import calendar.CalendarDate;
import calendar.DateConverter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Book metadata record.
 */
public final class BookRecord {

    public String key;
    public String author;
    public String title;
    public int pageCount;
    public int volume;
    public String publisher;
    public String coverName;
    public long timestamp;
    public double rating;

    /**
     * Converts a Gregorian date to a Persian date.
     */
    public static CalendarDate toPersianDate(Date date) {
        // A new converter and calendar are made per call, so concurrent calls share no state; the
        // calendar uses the default time zone.
        DateConverter converter = new DateConverter();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, so one is added: January is passed as 1.
        return converter.fromGregorian(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH));
    }
}
