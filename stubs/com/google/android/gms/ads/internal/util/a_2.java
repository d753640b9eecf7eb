// Stand-in for the R8 API outline com.google.android.gms.ads.internal.util.a_2.s() (no-op).
package com.google.android.gms.ads.internal.util;

public final class a_2 {
    public static void s() {
    }
}
