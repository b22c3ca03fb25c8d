/*
 * Holds one audio entry whose text fields arrive encoded and are decoded only when first asked
 * for, through LaunchActivity.decodeValue. Each decoded result is kept in a public mutable field.
 * The file-name builders use a stored base when it is non-empty and fall back to the decoded word
 * otherwise.
 */
package app.model;

import com.evnoza.garvalia.LaunchActivity;

/**
 * Audio track entry.
 */
public final class AudioTrack {

    public final int id;
    public final int chapter;
    public final int verse;
    public final String fileEncoded;
    public final String nameEncoded;
    public final String voiceEncoded;
    /**
     * Null until getFileBase first runs; setting it from outside changes what getFileBase and both
     * file-name builders return.
     */
    public String cachedTitle;
    public String cachedVoice;
    /**
     * Despite its name, this holds the bracketed decoded name filled by getBracketedName.
     */
    public String cachedBookKey;
    public final String imageEncoded;
    public final String extension;

    public AudioTrack(int id, int chapter, int verse, String fileEncoded, String nameEncoded,
                      String voiceEncoded, String imageEncoded, String extension) {
        this.id = id;
        this.chapter = chapter;
        this.verse = verse;
        this.fileEncoded = fileEncoded;
        this.nameEncoded = nameEncoded;
        this.voiceEncoded = voiceEncoded;
        this.imageEncoded = imageEncoded;
        this.extension = extension;
    }

    public final String getFileBase() {
        String s = cachedTitle;
        // The cache is tested only for null, so a decoded empty string is stored and not decoded
        // again, while a null result is decoded again next time.
        return s != null ? s : (cachedTitle = LaunchActivity.decodeValue(fileEncoded));
    }

    public final String getVoice() {
        String s = cachedVoice;
        return s != null ? s : (cachedVoice = LaunchActivity.decodeValue(voiceEncoded));
    }

    public final String getBracketedName() {
        String s = cachedBookKey;
        return s != null ? s
            : (cachedBookKey = "[" + LaunchActivity.decodeValue(nameEncoded) + "]");
    }

    public final String audioFileName() {
        // Example: extension "" with decoded word "cat" gives "cat.mp3"; extension "x1" gives
        // "x1.mp3" without decoding anything.
        return extension.equals("") ? (getFileBase() + ".mp3") : extension.concat(".mp3");
    }

    /** What a tap on the meaning reads out: the decoded meaning. */
    public final String getPrimaryAudio() {
        return getVoice();
    }

    /** What a tap on the word reads out: the decoded word. */
    public final String getSecondaryAudio() {
        return getFileBase();
    }

    public final String imageFileName() {
        // Same rule as audioFileName: an empty imageEncoded falls back to the decoded word plus
        // ".jpg".
        return imageEncoded.equals("") ? (getFileBase() + ".jpg")
            : imageEncoded.concat(".jpg");
    }
}
