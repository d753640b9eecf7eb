// Stand-in for the Vungle (Liftoff) SDK privacy settings (AAR, not linkable here): no-ops.
package com.vungle.ads;

public final class VunglePrivacySettings {
    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
    }

    public static void setCCPAStatus(boolean optIn) {
    }
}
