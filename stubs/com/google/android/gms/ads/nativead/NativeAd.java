// Stand-in for Google Mobile Ads NativeAd (AAR, not linkable here); none is ever loaded.
package com.google.android.gms.ads.nativead;

/**
 * Has no members here, unlike the real NativeAd with its headline, body and icon getters.
 */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
