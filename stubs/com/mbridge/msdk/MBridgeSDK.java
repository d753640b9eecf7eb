// Stand-in for the Mintegral (MBridge) SDK consent calls (AAR, not linkable here): no-ops.
package com.mbridge.msdk;

import android.content.Context;

public class MBridgeSDK {
    public void setConsentStatus(Context context, int status) {
    }

    public void setDoNotTrackStatus(boolean status) {
    }
}
