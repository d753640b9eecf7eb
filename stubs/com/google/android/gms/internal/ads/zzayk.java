// Stand-in for the Google Mobile Ads internal checksum listener zzayk (only PlatformApiHelper names it).
package com.google.android.gms.internal.ads;

import android.content.pm.PackageManager;

public abstract class zzayk implements PackageManager.OnChecksumsReadyListener {
}
