/*
 * One level option holding pages and count; pagesLabel picks one string resource for more than one
 * page and another for one or fewer, in local digits.
 */
package app.model;

import app.api.AppUtils;

import java.io.Serializable;

public final class ReadingLevel implements Serializable {
    public int pages;
    public int count;

    public final String pagesLabel() {
        return pages > 1
            ? AppUtils.toLocalDigits(AppUtils.getFormattedString(2131820844, pages))
            : AppUtils.toLocalDigits(AppUtils.getFormattedString(2131820843, pages));
    }
}
