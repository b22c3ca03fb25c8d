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
    // As the affiliate summary (affiliate reply): title the code, link the invite link, count and
    // subCount the invited users, balance and e the amount earned (shown), ratio the same amount
    // as checked against maximum, the least payout; minimumWithdraw the least bank payout.
    public String title, link;
    public int subCount;
    public double balance, e, minimumWithdraw;
}
