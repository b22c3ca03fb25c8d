package app.util;

import java.util.Comparator;

import app.model.LocalizedText;

/**
 * Orders quiz options by their stored priority, the order of the words in a word-order answer.
 * kind and owner say which screen sorts (kind 3: QuizFragment joining the correct answer).
 */
public final class OptionComparator implements Comparator<LocalizedText> {
    public final int kind;
    public final Object owner;

    public OptionComparator(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public int compare(LocalizedText a, LocalizedText b) {
        // Sorts ascending by group. Integer.compare avoids the overflow a subtraction could hit;
        // under a stable sort, equal groups keep their order.
        return Integer.compare(a.group, b.group);
    }
}
