package app.input;

/** Receives the text of a tapped emoji, to insert it where the input's cursor is. */
public interface RefreshListener {
    /**
     * text can be more than one char, as emoji beyond the BMP take two.
     */
    void insertText(String text);
}
