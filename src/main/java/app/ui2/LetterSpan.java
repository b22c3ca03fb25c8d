package app.ui2;

/** A run of characters of the reading text, from start to end (exclusive), drawn smaller. */
public final class LetterSpan {
    /**
     * Plain public fields, with no check that start is at most end.
     */
    public int start;
    public int end;
}
