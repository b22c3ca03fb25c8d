package app.model;

/** Result of checking one quiz item: correct, wrong or still pending. */
public final class AnswerState {
    public final boolean correct;
    public final boolean wrong;
    public final boolean pending;

    /**
     * The flags are stored as given; nothing stops more than one of them being true.
     */
    public AnswerState(boolean correct, boolean wrong, boolean pending) {
        this.correct = correct;
        this.wrong = wrong;
        this.pending = pending;
    }
}
