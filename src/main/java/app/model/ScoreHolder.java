package app.model;

/** The speech score of one dialog line: -1 until the line is scored, then 0 to 100. */
public final class ScoreHolder {
    public int score = -1;

    public final int getScore() {
        return score;
    }

    /**
     * Any int is stored; the -1 to 100 range is not checked here.
     */
    public final void setScore(int score) {
        this.score = score;
    }
}
