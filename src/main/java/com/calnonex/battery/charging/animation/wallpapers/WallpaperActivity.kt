/*
 * Shows one image full screen and handles setting it as the wallpaper. onCreate reads the image
 * name from the intent, starts BitmapLoader on the IO dispatcher and passes it an ImageViewUpdater
 * callback for this activity. A ViewRunnable is posted to the image view, and the download button
 * gets a ViewClickHandler. When a permission request with code 101 comes back granted, the loading
 * card is shown and ApplyWallpaperTask runs on the main dispatcher within lifecycleScope.
 */
package com.calnonex.battery.charging.animation.wallpapers

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.category.ApplyWallpaperTask
import app.category.BitmapLoader
import app.category.ImageViewUpdater
import app.core.AnalyticsAdHelper
import ui.listeners.ViewClickHandler
import app.tasks.ViewRunnable
import app.analytics.AnalyticsLogger
import com.google.android.material.card.MaterialCardView
import com.calnonex.battery.charging.animation.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WallpaperActivity : AppCompatActivity() {

    val baseUrl = "http://bgremoval.appmaker.example/battery-charging-anim/caa/categories/"

    lateinit var imageView: ImageView
    lateinit var download_btn_id: Button
    lateinit var loading: MaterialCardView
    /**
     * Starts as null; nothing in this class assigns it.
     */
    var bitmapImg: Bitmap? = null
    lateinit var imageName: String
    lateinit var slideAnimation: Animation
    lateinit var movingLine: View
    lateinit var downloadingTv: TextView

    override fun onCreate(bundle: Bundle?) {
        // Let the window extend beyond the screen bounds
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(bundle)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        setContentView(R.layout.activity_image_view)

        download_btn_id = findViewById(R.id.downloadBtn)
        loading = findViewById(R.id.loading_animation)
        movingLine = findViewById(R.id.loadingView)
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up)

        // A missing extra gives null, and toString turns that into the text "null", so the path
        // below becomes "categories/null" instead of throwing.
        imageName = intent.getStringExtra("imageName").toString()
        imageView = findViewById(R.id.image_view)
        downloadingTv = findViewById(R.id.downloading_tv)

        // Posting makes the runnable wait until the image view has been attached and laid out.
        imageView.post(ViewRunnable(this))
        val path = "categories/$imageName"
        val callback = ImageViewUpdater(0, this)
        // lifecycleScope cancels the load if the activity is destroyed before it finishes.
        lifecycleScope.launch(
            Dispatchers.IO,
            block = BitmapLoader(this, path, callback)
        )

        // Clicks on the download button go to ViewClickHandler.
        download_btn_id.setOnClickListener(ViewClickHandler(this, 13))
    }

    override fun onStart() {
        super.onStart()
        AnalyticsAdHelper.checkAppOpenAd(this,false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 101) {
            // An empty result array, as when the request is cancelled, is treated the same as a
            // denial.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AnalyticsLogger.showMessage(this, "Permission denied. Cannot set wallpaper.")
            } else {
                // The loading card and its text are updated before the task is launched, so the
                // user sees the progress state at once.
                loading.visibility = View.VISIBLE
                downloadingTv.text = "Applying . . ."
                lifecycleScope.launch(
                    Dispatchers.Main,
                    block = ApplyWallpaperTask(this, this)
                )
            }
        }
    }
}
