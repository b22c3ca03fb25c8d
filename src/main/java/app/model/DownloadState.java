package app.model;

import app.ui.subscription.LoadingCardView;

/** Download state. */
public final class DownloadState {
    /**
     * Plain holder; counters start at zero and info starts null.
     */
    public LoadingCardView info;
    public int progress;
    public int state;
    public int errors;
    public int done;
    public int total;
}
