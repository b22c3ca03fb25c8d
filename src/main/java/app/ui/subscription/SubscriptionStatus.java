/*
 * The two states a StatusRowView can show, ACTIVE and INACTIVE.
 */
package app.ui.subscription;

public enum SubscriptionStatus {
    ACTIVE,
    INACTIVE
}
