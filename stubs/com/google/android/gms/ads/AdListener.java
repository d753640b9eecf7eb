// Stand-in for Google Mobile Ads AdListener (AAR, not linkable here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
