package app.card;

import app.api.AppUtils;

/**
 * The tabs of one looked-up word in the floating dictionary: the translation HTML, examples,
 * definitions, synonyms and antonyms. Empty sections hold a "there is no ..." notice that starts
 * with five line breaks; the "install the full dictionary" notice starts with four and is shown.
 */
public final class DefinitionCard {
    /**
     * Five line breaks and a center tag begin every empty-section notice. The install notice has
     * only four breaks, so it does not match and counts as present.
     */
    private static final String NONE = "<br><br><br><br><br><center>";

    public final String word;
    public final String wordHtml;
    public final String exampleHtml;
    public final String definitionHtml;
    public final String synonyms;
    public final String antonyms;

    public DefinitionCard(String word, String translation, String examples, String definitions, String synonyms, String antonyms) {
        this.word = word;
        this.wordHtml = translation;
        this.exampleHtml = examples;
        this.definitionHtml = definitions;
        this.synonyms = synonyms;
        this.antonyms = antonyms;
    }

    /**
     * Null, blank or an empty-section notice counts as absent.
     */
    private static boolean present(String html) {
        return html != null && !html.trim().isEmpty() && !html.startsWith(NONE);
    }

    public boolean hasWord() {
        return present(wordHtml);
    }

    public boolean hasSynonyms() {
        return present(synonyms);
    }

    public boolean hasAntonyms() {
        return present(antonyms);
    }

    /** Text-to-speech reads English only, so a Persian headword is not spoken. */
    public boolean canSpeak() {
        // A card without translation HTML is not spoken either.
        return hasWord() && !AppUtils.containsRtl(word);
    }
}
