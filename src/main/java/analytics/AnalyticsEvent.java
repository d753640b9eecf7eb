/*
 * Pairs each analytics event constant with its event name, which toString returns in place of the
 * constant's own name.
 */
package analytics;

public enum AnalyticsEvent {
    CLICK("click"),
    INVITATION_ACCEPTED("invitationAccept");

    public final String eventName;

    AnalyticsEvent(String eventName) {
        this.eventName = eventName;
    }

    @Override public final String toString() {
        return eventName;
    }
}
