package app.kind;

/**
 * Numeric codes of the 1-based kinds (lesson item kinds, speaker sexes, quiz categories and
 * types): stored as the kind minus one, read back with StringUtils.parseType.
 */
public final class LessonKind {
    private LessonKind() {
    }

    /**
     * codeOf and getCode are the same mapping: kind 1 gives code 0.
     */
    public static int codeOf(int kind) {
        return kind - 1;
    }

    public static int getCode(int kind) {
        return kind - 1;
    }

    /** ThemeButton's 0-based style of a 1-based button kind. */
    public static int toStyle(int kind) {
        // For example, button kind 1 is style 0.
        return kind - 1;
    }
}
