// Stand-in for the Material library's R class (AAR resources, not linkable here).
package com.google.android.material;

public final class R {
    public static final class id {
        public static final int design_bottom_sheet = 0x0f0a0001;
    }
}
