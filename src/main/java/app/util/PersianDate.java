/*
 * Converts a Gregorian date to a Persian one by integer day counting. The result holds a Month
 * object that names itself in Persian or Latin script.
 */
package app.util;

import app.api.AppUtils;

/** A date of the Persian (solar hijri) calendar, made from a Gregorian date. */
public final class PersianDate {
    private static final String[] FARSI = {"\u0641\u0631\u0648\u0631\u062f\u06cc\u0646", "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f", "\u062a\u06cc\u0631", "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u06cc\u0648\u0631",
            "\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631", "\u062f\u06cc", "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f"};
    private static final String[] LATIN = {"Farvardin", "Ordibehesht", "Khordad", "Tir", "Mordad", "Shahrivar",
            "Mehr", "Aban", "Azar", "Dey", "Bahman", "Esfand"};
    /**
     * Days before each Gregorian month in a common year.
     */
    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    /** A month of the year, 1 to 12. */
    public static final class Month {
        public final int number;

        Month(int number) {
            this.number = number;
        }

        public String getFarsiName() {
            // number must be 1 to 12. Nothing checks it, so any other value throws when a name is
            // read.
            return FARSI[number - 1];
        }

        public String getLatinName() {
            return LATIN[number - 1];
        }

        public String getEnglishName() {
            return LATIN[number - 1];
        }

        /** The name in the app's language. */
        public String getName() {
            return AppUtils.isFarsi() ? getFarsiName() : getLatinName();
        }
    }

    public final int year;
    public final Month month;
    public final int day;

    public PersianDate(int year, int month, int day) {
        this.year = year;
        this.month = new Month(month);
        this.day = day;
    }

    /** The Persian date of the Gregorian year, month (1 to 12) and day. */
    public static PersianDate fromGregorian(int gy, int gm, int gd) {
        // After February the year is advanced by one, so the leap-day terms below also count this
        // year's own leap day.
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + DAYS_BEFORE_MONTH[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // The first six months have 31 days (6 × 31 = 186) and the rest have 30. Example:
        // 2000-01-01 gives 1086152 days, then 1382 after the 12053 step (jy 1375), then 286 with
        // jy 1378, so the month is 7 + 100/30 = 10 and the day is 1 + 100 % 30 = 11.
        if (days < 186)
            return new PersianDate((int) jy, (int) (1 + days / 31), (int) (1 + days % 31));
        return new PersianDate((int) jy, (int) (7 + (days - 186) / 30), (int) (1 + (days - 186) % 30));
    }
}
