package ui;

/**
 * Text fonts of the app; XML attributes store the ordinal (Light 0, Normal 1, Bold 2).
 */
public enum FontStyle {
    /**
     * The declaration order is what XML stores as the ordinal. Reordering the constants changes
     * what stored values mean.
     */
    Light("fonts/ravan_sans_light.ttf"),
    Normal("fonts/ravan_sans_medium.ttf"),
    Bold("fonts/ravan_sans_bold.ttf");

    public final String assetPath;

    FontStyle(String assetPath) {
        this.assetPath = assetPath;
    }
}
