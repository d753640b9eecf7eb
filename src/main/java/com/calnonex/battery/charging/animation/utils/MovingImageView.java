/*
 * Pans an oversized image. fit sets a scale-only matrix and records how far the image overflows
 * the view, and it reruns on every new bitmap and size change. The scroll setters map 0..RANGE
 * onto 0..overflow pixels.
 */
package com.calnonex.battery.charging.animation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import animation.ScrollAnimator;

/**
 * An image zoomed to overflow the view on both axes, panned by {@link #movingAnimator}. Scroll
 * positions given to it are in 1/{@link #RANGE} of the overflow, so pans built before the image
 * or the view size is known still cover the whole image.
 */
public class MovingImageView extends ImageView {
    public static final float RANGE = 1000f;
    private static final float ZOOM = 1.2f;

    public final ScrollAnimator movingAnimator;
    private float overflowX;
    private float overflowY;

    public MovingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        movingAnimator = new ScrollAnimator(this);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        int vw = getWidth(), vh = getHeight();
        // Nothing changes until a drawable with positive size and a laid-out view both exist.
        // Overflow starts at 0, so earlier scrolls land at 0 px.
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        // For example, a 1000x500 image in a 400x800 view gives max(0.4, 1.6) = 1.6, times 1.2 is
        // 1.92. The image then draws at 1920x960 and overflows by 1520 px across and 160 px down.
        float scale = ZOOM * Math.max(vw / (float) d.getIntrinsicWidth(), vh / (float) d.getIntrinsicHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        setImageMatrix(m);
        overflowX = d.getIntrinsicWidth() * scale - vw;
        overflowY = d.getIntrinsicHeight() * scale - vh;
    }

    @Override
    public void setScrollX(int value) {
        // For example, 500 with an overflow of 1520 scrolls 760 px; the int cast truncates.
        super.setScrollX((int) (value / RANGE * overflowX));
    }

    @Override
    public void setScrollY(int value) {
        super.setScrollY((int) (value / RANGE * overflowY));
    }
}
