package scoring;

import java.util.Locale;

/**
 * Scores a spoken answer against the expected line: 100 minus the share of characters that must
 * change (edit distance over the longer text), case and extra spaces ignored.
 */
public final class AnswerMatch {
    public String expected = "";
    public String spoken = "";

    public final int getScore() {
        String a = normalize(expected);
        String b = normalize(spoken);
        int longest = Math.max(a.length(), b.length());
        // Both texts empty score 100; this also keeps the division below from being by zero.
        if (longest == 0) return 100;
        // Only two rows of the edit-distance table are kept, each one longer than the spoken text.
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        // Turning an empty prefix into j characters takes j insertions.
        for (int j = 0; j <= b.length(); j++) previous[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                // The cheapest of insertion, deletion and substitution (free when the characters
                // match).
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            // After the swap previous holds the row just filled. After the loop it is the last
            // row, also when a is empty.
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        // Example: "hello world" against "hello word" has distance 1 over 11 characters, and 100 -
        // 100/11 (integer 9) = 91.
        return Math.max(0, 100 - previous[b.length()] * 100 / longest);
    }

    private static String normalize(String text) {
        // Locale.US keeps lowercasing the same on any device locale. Null counts as empty.
        return text == null ? "" : text.toLowerCase(Locale.US).trim().replaceAll("\\s+", " ");
    }
}
