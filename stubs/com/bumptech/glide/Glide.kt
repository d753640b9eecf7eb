// Stand-in for Glide (not linkable here): decodes a Bitmap, File or file path at once and delivers
// it synchronously; an http(s) URL fails (no network) with the error drawable.
package com.bumptech.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.io.File

object Glide {
    @JvmStatic fun with(context: Context) = RequestManager(context)
}

class RequestManager(private val context: Context) {
    fun asBitmap() = RequestBuilder<Bitmap>(context)
    fun load(model: Any?) = RequestBuilder<Drawable>(context).load(model)
}

class RequestBuilder<T>(private val context: Context) {
    private var model: Any? = null
    private var options = RequestOptions()

    fun load(model: Any?): RequestBuilder<T> { this.model = model; return this }
    fun apply(options: RequestOptions): RequestBuilder<T> { this.options = options; return this }

    fun into(view: ImageView) {
        drawable(options.placeholderId)?.let(view::setImageDrawable)
        val bitmap = decode()
        if (bitmap != null) view.setImageBitmap(bitmap) else view.setImageDrawable(drawable(options.errorId))
    }

    @Suppress("UNCHECKED_CAST")
    fun <Y : Target<T>> into(target: Y): Y {
        target.onLoadStarted(drawable(options.placeholderId))
        val bitmap = decode()
        if (bitmap != null) target.onResourceReady(bitmap as T, null) else target.onLoadFailed(drawable(options.errorId))
        return target
    }

    private fun drawable(id: Int) = if (id != 0) context.getDrawable(id) else null

    private fun decode(): Bitmap? = runCatching {
        // Only a Bitmap, a File or a non-URL path decodes; a Uri, a resource id or any other model
        // fails, which Glide would load.
        when (val m = model) {
            is Bitmap -> m
            is File -> BitmapFactory.decodeFile(m.path)
            is String -> if (m.startsWith("http://") || m.startsWith("https://")) null else BitmapFactory.decodeFile(m)
            else -> null
        }
    }.getOrNull()
}
