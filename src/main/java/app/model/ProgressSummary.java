package app.model;

/**
 * Plain holder; name starts null and numbers start at zero.
 */
public final class ProgressSummary {
    public String name;
    public int count;
    public int total;
    public long duration;
    public double ratio;
    public double minimum;
    public double maximum;
}
