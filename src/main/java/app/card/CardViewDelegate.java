package app.card;

/**
 * The result of an online lookup (DictionaryTask.lookupWord): the joined translation and the
 * detailed card (alternatives, nouns, verbs, definitions, synonyms, antonyms). Both start empty, so
 * a failed lookup is an empty result.
 */
public final class CardViewDelegate {
    public final int kind;
    /**
     * Starts empty, so a failed lookup leaves an empty translation rather than null.
     */
    public String translation = "";
    public String details = "";

    public CardViewDelegate(int kind) {
        this.kind = kind;
    }
}
