/*
 * Holds eight per-level values, level2 to level9, plus a threshold. A level counts as reached when
 * its value is at least the threshold or exactly 1. statusLevel returns 1 when all eight are
 * reached and otherwise the lowest reached level, or 0 when none is. CartItem copies these stats
 * into split items and picks its color from isAllLevelsReached.
 */
package app.model;

import java.io.Serializable;

public final class ReadingStats implements Serializable {

    /**
     * Each level value is compared against threshold; no level 1 field exists, because statusLevel
     * uses 1 for all levels reached.
     */
    public final long level2, level3, level4, level5, level6, level7, level8, level9, threshold;

    public ReadingStats(long n2, long n3, long n4, long n5, long n6, long n7, long n8,
                        long n9, long n10) {
        level2 = n2; level3 = n3; level4 = n4; level5 = n5; level6 = n6;
        level7 = n7; level8 = n8; level9 = n9; threshold = n10;
    }

    /**
     * Levels outside 2..9 give 0, which counts as reached only when the threshold is 0 or below.
     */
    public final long valueForLevel(int level) {
        if (level == 2) return level2;
        if (level == 3) return level3;
        if (level == 4) return level4;
        if (level == 5) return level5;
        if (level == 6) return level6;
        if (level == 7) return level7;
        if (level == 8) return level8;
        return level == 9 ? level9 : 0L;
    }

    public final boolean isLevelThree() {
        // Example: with threshold 30, values of 30 and 45 are reached, 1 is reached too, and 29 is
        // not.
        return level3 >= threshold || level3 == 1L;
    }

    public final boolean isAtLeastLevelTwo() {
        return level2 >= threshold || level2 == 1L;
    }

    /** 1 when every level is reached, else the first reached level (2..9), else 0. */
    public final int statusLevel() {
        // The all-levels check comes first, so a full set returns 1 instead of 2.
        if (isAllLevelsReached()) return 1;
        if (isAtLeastLevelTwo()) return 2;
        if (isLevelThree()) return 3;
        if (isLevelFour()) return 4;
        if (isLevelFive()) return 5;
        if (isLevelSix()) return 6;
        if (isLevelSeven()) return 7;
        if (isLevelEight()) return 8;
        return isLevelNine() ? 9 : 0;
    }

    public final boolean isValueReached(int level) {
        long v = valueForLevel(level);
        return v >= threshold || v == 1L;
    }

    public final boolean isLevelFive() {
        return level5 >= threshold || level5 == 1L;
    }

    public final boolean isAllLevelsReached() {
        return isAtLeastLevelTwo() && isLevelThree() && isLevelFour() && isLevelFive()
            && isLevelSix() && isLevelSeven() && isLevelEight() && isLevelNine();
    }

    public final boolean isLevelFour() {
        return level4 >= threshold || level4 == 1L;
    }

    public final boolean isLevelSeven() {
        return level7 >= threshold || level7 == 1L;
    }

    public final boolean isLevelNine() {
        return level9 >= threshold || level9 == 1L;
    }

    /**
     * Counts every reached level without stopping early, so two or more reached levels give false.
     */
    public final boolean hasExactlyOneLevel() {
        int c = 0;
        if (isAtLeastLevelTwo()) c++;
        if (isLevelThree()) c++;
        if (isLevelFour()) c++;
        if (isLevelFive()) c++;
        if (isLevelSix()) c++;
        if (isLevelSeven()) c++;
        if (isLevelEight()) c++;
        if (isLevelNine()) c++;
        return c == 1;
    }

    public final boolean isLevelSix() {
        return level6 >= threshold || level6 == 1L;
    }

    public final boolean hasAnyLevel() {
        return isAtLeastLevelTwo() || isLevelThree() || isLevelFour() || isLevelFive()
            || isLevelSix() || isLevelSeven() || isLevelEight() || isLevelNine();
    }

    public final boolean isLevelEight() {
        return level8 >= threshold || level8 == 1L;
    }

    /** The module of a one-module plan: its first reached level. */
    public final int level() {
        // Delegates to statusLevel, so a plan with every level reached reports 1 rather than a
        // level number.
        return statusLevel();
    }

    public final long valueAt(int level) {
        return valueForLevel(level);
    }
}
