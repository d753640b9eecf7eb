// Stand-in for Google Mobile Ads OnInitializationCompleteListener (AAR, not linkable here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
