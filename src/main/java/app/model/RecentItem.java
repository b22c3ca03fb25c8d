/*
 * Holds a list entry that is also reused for ticket messages, with a timestamp that formatDate
 * renders as a Persian calendar date. The timestamp goes through GregorianCalendar to a year, a
 * one-based month and a day, and is then converted to a PersianDate. The year is left out when it
 * matches today's Persian year.
 */
package app.model;

import android.graphics.Bitmap;

import app.api.AppUtils;
import app.util.PersianDate;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Recent-item entry.
 */
public final class RecentItem {

    public String title;
    public String subtitle;
    public long timestamp;
    public boolean visible;
    public boolean selected;
    public String path;
    public String caption;

    public Bitmap bitmap;

    // As a ticket message: key (image name or ""), text (image path name), detail (message text),
    // outgoing (sent by the user), fromSupport (the automatic support note), label and body.
    public String key, text, detail, label, body;
    public boolean outgoing, fromSupport;

    public RecentItem(long timestamp) {
        title = "";
        subtitle = "";
        visible = true;
        path = "";
        caption = null;
        bitmap = null;
        this.timestamp = timestamp;
        selected = true;
    }

    /**
     * Leaves all strings null and all flags false, unlike the timestamp constructor, which fills
     * in defaults.
     */
    public RecentItem() {}

    public boolean hasImage() {
        // When caption is set, a non-empty caption or a bitmap counts as an image; when caption is
        // null, only the bitmap counts.
        return caption != null ? !caption.equals("") || bitmap != null : bitmap != null;
    }

    public final String formatDate() {
        PersianDate today = toPersianDate(new Date());
        PersianDate d = toPersianDate(new Date(timestamp));
        if (today.year == d.year) {
            return AppUtils.toLocalDigits(d.day + " " + d.month.getName());
        }
        return AppUtils.toLocalDigits(d.year + " " + d.month.getName() + " " + d.day);
    }

    public static PersianDate toPersianDate(Date date) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, hence the +1 before conversion.
        return PersianDate.fromGregorian(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH));
    }
}
