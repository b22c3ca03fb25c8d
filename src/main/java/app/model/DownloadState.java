package app.model;

import app.ui.subscription.LoadingCardView;

/** Download state. */
public final class DownloadState {
    /**
     * Plain holder for one card of the vocabulary map; counters start at zero and card starts null.
     */
    public LoadingCardView card;
    /** Lesson number (index + 1), index on the map, map point and the score drawn on the card. */
    public int number;
    public int index;
    public int x;
    public int y;
    public int score;
}
