/*
 * Pairs an id with text; escapeQuotes doubles each single quote, so "it's" becomes "it''s", as an
 * SQL string literal needs.
 */
package app.model;

public final class EscapedText {
    public final int id;
    public final String text;

    public EscapedText(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public final String escapeQuotes() {
        return text.replaceAll("'", "''");
    }
}
