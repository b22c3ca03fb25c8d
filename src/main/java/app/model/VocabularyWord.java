package app.model;

/**
 * One word of a vocabulary set (a row of data_vocabulary_words). The texts are stored encoded and
 * decoded by the screens, which cache the results in the fields below. word, image and audio are
 * plain.
 */
public final class VocabularyWord {
    public final int id;
    public final int priority;
    public final int lessonId;
    public final String word;
    public final String en;
    public final String phonetics;
    public final String fa;
    public final String exmEn;
    public final String exmFa;
    public final String exmAudio;
    public final String image;
    public final String audio;

    /** Decoded en, fa, [phonetics], exm_en, exm_fa. */
    public String mainText;
    public String subText;
    public String bracketText;
    public String exampleText;
    public String exampleTranslation;
    /** Decoded fa, the meaning stored with the word in the Leitner box. */
    public String wordKey;
    /** Decoded en, the example audio's name when exm_audio is empty. */
    public String audioKey;

    /**
     * Every field is stored as given. The decoded fields below stay null until a screen fills
     * them.
     */
    public VocabularyWord(int id, int priority, int lessonId, String word, String en, String phonetics, String fa,
                          String exmEn, String exmFa, String exmAudio, String image, String audio) {
        this.id = id;
        this.priority = priority;
        this.lessonId = lessonId;
        this.word = word;
        this.en = en;
        this.phonetics = phonetics;
        this.fa = fa;
        this.exmEn = exmEn;
        this.exmFa = exmFa;
        this.exmAudio = exmAudio;
        this.image = image;
        this.audio = audio;
    }

    public final int getId() {
        return id;
    }

    public final String getWord() {
        return word;
    }

    /** The picture's file name in the set's folder; "no_image.jpg" means the word has none. */
    public final String getImageName() {
        // An empty image falls back to the word itself: word "apple" gives "apple.jpg". A null
        // image throws here.
        return image.equals("") ? word + ".jpg" : image;
    }

    /** The word's audio file in the set's folder: audio + ".mp3", or the word + ".mp3". */
    public final String getAudioPath() {
        // audio "a12" gives "a12.mp3"; an empty audio with word "apple" gives "apple.mp3". A null
        // audio throws.
        return (audio.equals("") ? word : audio) + ".mp3";
    }
}
