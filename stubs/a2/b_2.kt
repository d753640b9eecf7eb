// Stand-in for Glide's CustomTarget under the obfuscated name a2.b_2 (BitmapTarget's base).
package a2

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

abstract class b_2(width: Int, height: Int) : CustomTarget<Bitmap>(width, height) {
    /** onResourceReady */
    abstract fun c(resource: Any)
    /** onLoadCleared */
    abstract fun d(placeholder: Drawable?)
    /** onLoadFailed */
    open fun h(errorDrawable: Drawable?) {}

    final override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = c(resource)
    final override fun onLoadCleared(placeholder: Drawable?) = d(placeholder)
    final override fun onLoadFailed(errorDrawable: Drawable?) = h(errorDrawable)
}
