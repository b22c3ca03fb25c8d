package app.model;

import app.util.PersianDate;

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
    // As an affiliate payout (affiliate/payment/history row): title the owner, author the card,
    // publisher the IBAN, rating the amount, coverName the description, summary the answer,
    // volume the status (0 pending, 1 paid, 2 rejected), pageCount 0 wallet / 1 bank, timestamp.
    public String summary;

    /**
     * Converts a Gregorian date to a Persian date.
     */
    public static PersianDate toPersianDate(Date date) {
        // A new converter and calendar are made per call, so concurrent calls share no state; the
        // calendar uses the default time zone.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, so one is added: January is passed as 1.
        return PersianDate.fromGregorian(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH));
    }
}
