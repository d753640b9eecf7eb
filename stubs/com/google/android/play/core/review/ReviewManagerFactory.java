// Stand-in for Play in-app review ReviewManagerFactory (AAR, not linkable here).
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
