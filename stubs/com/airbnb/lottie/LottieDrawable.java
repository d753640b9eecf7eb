// Stand-in for Lottie's LottieDrawable (AAR, not linkable here): the solid shape of the placeholder JSON.
package com.airbnb.lottie;

import android.graphics.drawable.GradientDrawable;

public class LottieDrawable extends GradientDrawable {
    boolean mAnimating;

    /** isAnimating() */
    public boolean i() { return mAnimating; }

    /** Drops the composition: nothing is drawn until the next setAnimation. */
    public void clearComposition() { mAnimating = false; setColor(0); }
}
