package icon;

/**
 * Icon font families; XML attributes store the ordinal (Light 0, Regular 1, Solid 2).
 */
public enum IcoType {
    /**
     * The declaration order is what XML stores as the ordinal. Reordering the constants changes
     * what stored values mean.
     */
    Light("fonts/fa_light.ttf"),
    Regular("fonts/fa_regular.ttf"),
    Solid("fonts/fa_solid.ttf");

    public final String assetPath;

    IcoType(String assetPath) {
        this.assetPath = assetPath;
    }
}
