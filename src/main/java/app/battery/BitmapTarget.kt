/*
 * Receives a bitmap from Glide, requested at 2000 by 1280, and shows it in one of two activities
 * picked by kind, logging the delivered width and height; clearing and load failure do nothing.
 */
package app.battery

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.calnonex.battery.charging.animation.activity.ChargingLaunchActivity
import com.calnonex.battery.charging.animation.slider.SliderActivity

/**
 * Kind 0 requires a ChargingLaunchActivity owner and any other kind a SliderActivity; a mismatch
 * fails the cast when the bitmap arrives.
 */
class BitmapTarget(private val owner: androidx.appcompat.app.AppCompatActivity, private val kind: Int) : CustomTarget<Bitmap>(2000, 1280) {
    override fun onLoadCleared(placeholder: Drawable?) {
        when (kind) {
            1 -> {}
        }
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        when (kind) {
            0 -> {
                val bitmap = resource as Bitmap
                (owner as ChargingLaunchActivity).image.setImageBitmap(bitmap)

                Log.d("TAG", "onResourceReady: " + bitmap.width + ", " + bitmap.height)
            }

            else -> {
                val bitmap = resource as Bitmap
                (owner as SliderActivity).movingImageView.setImageBitmap(bitmap)

                Log.d("TAG", "onResourceReady: " + bitmap.width + ", " + bitmap.height)
            }
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        when (kind) {
            1 -> {}
        }
    }
}
