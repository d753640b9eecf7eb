// Stand-in for Glide's Target and CustomTarget (not linkable here).
package com.bumptech.glide.request.target

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.Transition

interface Target<R> {
    fun onLoadStarted(placeholder: Drawable?)
    fun onLoadFailed(errorDrawable: Drawable?)
    fun onResourceReady(resource: R, transition: Transition<in R>?)
    fun onLoadCleared(placeholder: Drawable?)
}

/**
 * Ignores the size, which Glide checks and decodes to.
 */
abstract class CustomTarget<T> @JvmOverloads constructor(width: Int = Int.MIN_VALUE, height: Int = Int.MIN_VALUE) : Target<T> {
    override fun onLoadStarted(placeholder: Drawable?) {}
    override fun onLoadFailed(errorDrawable: Drawable?) {}
}
