// Stand-in for Google Mobile Ads NativeAdOptions (AAR, not linkable here).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    /**
     * This Builder has no setters, so every build gives default options.
     */
    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
