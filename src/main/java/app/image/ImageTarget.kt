/*
 * Adapts Glide's custom target callbacks to three abstract hooks, mapping ready, failed and
 * started to loaded, failed and prepare. Subclasses still have to supply onLoadCleared from
 * CustomTarget.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Glide bitmap target reporting under the names its subclasses override. */
abstract class ImageTarget : CustomTarget<Bitmap>() {
    abstract fun onBitmapLoaded(bitmap: Any?)
    abstract fun onBitmapFailed(drawable: Drawable?)
    abstract fun onPrepareLoad(drawable: Drawable?)

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = onBitmapLoaded(resource)
    override fun onLoadFailed(errorDrawable: Drawable?) = onBitmapFailed(errorDrawable)
    override fun onLoadStarted(placeholder: Drawable?) = onPrepareLoad(placeholder)
}
