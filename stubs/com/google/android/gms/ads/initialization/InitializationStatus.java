// Stand-in for Google Mobile Ads InitializationStatus (AAR, not linkable here).
package com.google.android.gms.ads.initialization;

/**
 * Empty here, unlike the real interface, which maps each adapter to its status.
 */
public interface InitializationStatus {
}
