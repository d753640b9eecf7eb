/*
 * Adapts a Drawable to the cache resource contract in two modes picked by kind. Kind 0 takes any
 * drawable, and other kinds take an AnimatedDrawable whose frames come from a FrameLoader and
 * FrameDecoder; initialize alone tests for exactly 1. Callers get fresh drawables from get, and
 * the cache sizes entries with getSize. initialize readies a bitmap for drawing. In the animated
 * mode, recycle tears down the frame loader and returns its bitmaps and arrays to the stores. The
 * animated mode casts the drawable unchecked, so it must be an AnimatedDrawable.
 */
package app.image;

import app.gif.AnimatedDrawable;
import app.gif.FrameBitmapProvider;
import app.gif.FrameLoader;
import app.gif.FrameTarget;
import app.gifdecode.FrameDecoder;
import app.pool.ArrayStore;
import app.pool.BitmapStore;
import app.resource.CacheResource;
import app.resource.Preparable;
import app.util.Checks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.l_2;

public final class DrawableResource implements CacheResource, Preparable {
    public final int kind;
    public final Drawable drawable;

    public DrawableResource(Drawable drawable, int kind) {
        this.kind = kind;
        Checks.checkNotNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    @Override
    public final Class getResourceClass() {
        switch (this.kind) {
            case 0:
                return this.drawable.getClass();
            default:
                // Reports AnimatedDrawable even for a subclass, while kind 0 reports the
                // drawable's exact runtime class.
                return AnimatedDrawable.class;
        }
    }

    @Override
    public final Object get() {
        Drawable drawable = this.drawable;
        Drawable.ConstantState constantState = drawable.getConstantState();
        // A drawable with a ConstantState yields a new instance sharing that state, so callers can
        // change bounds or alpha without affecting each other; without one, every caller gets the
        // same object.
        return constantState == null ? drawable : constantState.newDrawable();
    }

    @Override
    public final int getSize() {
        switch (this.kind) {
            case 0:
                Drawable drawable = this.drawable;
                // Estimates 4 bytes per pixel: a 100 by 50 drawable gives 20000. A size of -1
                // gives 4 when both dimensions are -1, or a negative product that max clamps to 1.
                return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
            default:
                FrameLoader frameLoader = (FrameLoader) ((AnimatedDrawable) this.drawable).state.frameLoader;
                FrameDecoder decoder = frameLoader.decoder;
                // Adds the raw data buffer's limit, the pixel byte array, the int scratch array at
                // 4 bytes each, and the first frame size.
                int limit = decoder.rawData.limit() + decoder.pixels.length;
                return (decoder.scratch.length * 4) + limit + frameLoader.firstFrameSize;
        }
    }

    @Override
    public final void recycle() {
        switch (this.kind) {
            case 0:
                return;
            default:
                AnimatedDrawable animatedDrawable = (AnimatedDrawable) this.drawable;
                // Stops playback and marks the drawable recycled before its frame data is
                // released.
                animatedDrawable.stop();
                animatedDrawable.recycled = true;
                FrameLoader frameLoader = (FrameLoader) animatedDrawable.state.frameLoader;
                frameLoader.callbacks.clear();
                Bitmap bitmap = frameLoader.firstFrame;
                // The first frame goes back to the bitmap store for reuse, and the reference is
                // cleared so it cannot be put back twice.
                if (bitmap != null) {
                    frameLoader.bitmapStore.put(bitmap);
                    frameLoader.firstFrame = null;
                }
                frameLoader.running = false;
                FrameTarget current = frameLoader.current;
                l_2 requestManager = frameLoader.requestManager;
                // Each of the three frame targets still held is passed to requestManager.i and
                // then nulled.
                if (current != null) {
                    requestManager.i(current);
                    frameLoader.current = null;
                }
                FrameTarget next = frameLoader.next;
                if (next != null) {
                    requestManager.i(next);
                    frameLoader.next = null;
                }
                FrameTarget pending = frameLoader.pending;
                if (pending != null) {
                    requestManager.i(pending);
                    frameLoader.pending = null;
                }
                FrameDecoder decoder = frameLoader.decoder;
                decoder.header = null;
                byte[] pixels = decoder.pixels;
                FrameBitmapProvider bitmapProvider = decoder.bitmapProvider;
                // Decoder arrays are returned to the array store only when both the array and the
                // store exist.
                if (pixels != null) {
                    ArrayStore arrayStore = (ArrayStore) bitmapProvider.arrayStore;
                    if (arrayStore != null) {
                        arrayStore.put(pixels);
                    }
                }
                int[] scratch = decoder.scratch;
                if (scratch != null) {
                    ArrayStore arrayStore = (ArrayStore) bitmapProvider.arrayStore;
                    if (arrayStore != null) {
                        arrayStore.put(scratch);
                    }
                }
                Bitmap previousImage = decoder.previousImage;
                if (previousImage != null) {
                    ((BitmapStore) bitmapProvider.bitmapStore).put(previousImage);
                }
                decoder.previousImage = null;
                decoder.rawData = null;
                decoder.firstFrameTransparent = null;
                byte[] block = decoder.block;
                if (block != null) {
                    ArrayStore arrayStore = (ArrayStore) bitmapProvider.arrayStore;
                    if (arrayStore != null) {
                        arrayStore.put(block);
                    }
                }
                // Marks the loader cleared once its resources are released.
                frameLoader.cleared = true;
                return;
        }
    }

    @Override
    public void initialize() {
        switch (this.kind) {
            // Kind 1 prepares the animation's first frame bitmap; the default case checks the
            // drawable's type and does nothing for other drawables.
            case 1:
                ((FrameLoader) ((AnimatedDrawable) this.drawable).state.frameLoader).firstFrame.prepareToDraw();
                return;
            default:
                Drawable drawable = this.drawable;
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
                    return;
                } else if (drawable instanceof AnimatedDrawable) {
                    ((FrameLoader) ((AnimatedDrawable) drawable).state.frameLoader).firstFrame.prepareToDraw();
                    return;
                } else {
                    return;
                }
        }
    }
}
