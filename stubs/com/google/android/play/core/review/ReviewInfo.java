// Stand-in for Play in-app review ReviewInfo (AAR, not linkable here).
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
