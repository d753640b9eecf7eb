// Stand-in for the Google Mobile Ads internal checksum listener zzaum (only PlatformApiHelper names it).
package com.google.android.gms.internal.ads;

import android.content.pm.PackageManager;

public abstract class zzaum implements PackageManager.OnChecksumsReadyListener {
}
