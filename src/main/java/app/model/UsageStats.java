/*
 * Plain mutable holder for a list of entries together with time and session totals.
 */
package app.model;

import java.util.ArrayList;

public final class UsageStats {
    public ArrayList entries;
    public long startTime;
    public long endTime;
    public long totalTime;
    public long sessionCount;
    public long lastSeen;
}
