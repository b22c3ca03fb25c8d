/*
 * Describes one book for lists, with a title in the preferred language that falls back to the
 * other language, a kind label taken from string resources, and a cover URL built from the loaded
 * profile's base URL.
 */
package app.model;

import app.api.AppUtils;

import com.evnoza.garvalia.config.AppLoader;

public final class BookItem {

    public int bookId;
    public int kind;
    public int position;
    public String titleEn;
    public String titleFa;
    public boolean selected;
    public String subtitle;
    public boolean enabled;
    public boolean favorite;
    public boolean hidden;
    public String author = "";
    public int partCount;
    public boolean isFinished;
    public boolean isFree;

    public BookItem() {
        titleEn = "";
        titleFa = "";
        subtitle = "";
        enabled = true;
    }

    public final String displayTitle() {
        boolean en = AppUtils.isEnglish();
        String primary = en ? titleEn : titleFa;
        String fallback = en ? titleFa : titleEn;
        // Uses the other language's title when the preferred one is empty; with both left at their
        // empty defaults it returns an empty string.
        return primary.length() > 0 ? primary : fallback;
    }

    public final String kindLabel() {
        // Kinds 1 and 2 each map to their own string resource; any other kind, including the
        // default 0, gets the third.
        int res = kind == 1
            ? 2131820670
            : (kind == 2 ? 2131820786 : 2131820727);
        return AppUtils.getString(res);
    }

    public final String imagePath() {
        // Example: bookId 12 yields baseUrl + "image/book/12.jpg"; the base URL is read again on
        // every call.
        return AppLoader.getProfile().baseUrl + "image/book/" + bookId + ".jpg";
    }

    /** The level line of the book's description. */
    public final String formattedHeader() {
        return kindLabel();
    }

    /** Leaves every field at its default value. */
    public BookItem(int unused) {}
}
