package app.model;

/**
 * A message the server asks the app to show in a dialog (custom_alert1): texts, an optional icon
 * and link, and when it may show. mode 0 shows once per expiry period, mode 1 makes the second
 * button read "exit", mode 2 shows every time; type 1 records the alert when its link opens.
 */
public final class AlertInfo {
    /**
     * All fields are public and set after construction; nothing here checks mode, type or the
     * delays.
     */
    public String id;
    public String title;
    public String content;
    public String buttonText;
    public String link;
    public String iconUrl;
    public int mode;
    public int type;
    /** Seconds before the dialog's buttons are refreshed; may be fractional. */
    public double delaySeconds;
    /** Hours after install before the alert may show at all. */
    public double installDelayHours;
    /** Hours after which a shown alert is forgotten and may show again. */
    public double expiryHours;
}
