package app.model;

import java.io.Serializable;

/** An offer banner of the profile screen: its image, the modules it sells, the period (days) and coupon. */
public final class Banner implements Serializable {
    public final String imageUrl;
    public final boolean levelTwo, levelThree, levelFour, levelFive, levelSix, levelSeven, levelEight, levelNine;
    public final int period;
    public final String coupon;

    /**
     * modules must hold at least eight flags, levels two to nine in order; a shorter array throws.
     */
    public Banner(String imageUrl, boolean[] modules, int period, String coupon) {
        this.imageUrl = imageUrl;
        this.levelTwo = modules[0];
        this.levelThree = modules[1];
        this.levelFour = modules[2];
        this.levelFive = modules[3];
        this.levelSix = modules[4];
        this.levelSeven = modules[5];
        this.levelEight = modules[6];
        this.levelNine = modules[7];
        this.period = period;
        this.coupon = coupon;
    }
}
