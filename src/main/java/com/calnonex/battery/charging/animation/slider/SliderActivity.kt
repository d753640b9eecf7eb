/*
 * Lets the user turn a slider on or off and preview images stored for it. onCreate shows the saved
 * "setSliderShow" flag on a switch, loads the file list on Dispatchers.IO through
 * SliderLoadCoroutine, and connects the gallery button and the switch to their listener objects.
 * loadImageAt draws one entry of imageFiles into the preview through Glide. saveImageFromUri
 * copies picked content into the app's private "animations" folder. Two result launchers, created
 * as fields, both pass results to SliderResultListener with different second arguments.
 */
package com.calnonex.battery.charging.animation.slider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.ui.adapters.MixedListAdapter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.RecyclerView
import app.battery.BitmapTarget
import app.core.AnalyticsAdHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.utils.MovingImageView
import animation.PrefHelper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.slider.SliderCheckedListener
import app.slider.SliderLoadCoroutine
import app.slider.SliderResultListener
import ui.listeners.ViewClickHandler
import java.io.File
import java.io.FileOutputStream

class SliderActivity : AppCompatActivity() {

    /**
     * registerForActivityResult must run before the activity is STARTED; as a field initializer it
     * runs during construction.
     */
    val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SliderResultListener(this, 0)
    )

    /**
     * Blocking I/O on the calling thread. Copies the content behind the uri into
     * filesDir/animations/image_<current millis>.jpg, so each save gets a new name instead of
     * overwriting.
     */
    fun saveImageFromUri(uri: Uri) {
        val inputStream = contentResolver.openInputStream(uri)
        val fileName = "image_${System.currentTimeMillis()}.jpg"


        // mkdir creates only the last level, which is enough because filesDir itself already
        // exists.
        val outputFile = File(filesDir, "animations")
        outputFile.apply {
            if (!exists()) {
                // directory is not exist, create it
                mkdir()
            }
        }

        val file = File(outputFile, fileName)
        val outputStream = FileOutputStream(file)

        // use closes each stream even if the copy throws; the copy moves 8 KiB chunks
        // (DEFAULT_BUFFER_SIZE).
        inputStream?.use { input ->
            outputStream.use { output ->
                input.copyTo(output, DEFAULT_BUFFER_SIZE)
            }
        }
        inputStream?.close()
        outputStream.close()
    }

    val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SliderResultListener(this, 1)
    )


    var selectedPosition = 0
    lateinit var movingImageView: MovingImageView
    lateinit var openGallery: TextView
    /**
     * loadImageAt reads this list, so it must be assigned before the first preview; only
     * IndexOutOfBoundsException is caught there, not the uninitialized-property error.
     */
    lateinit var imageFiles: ArrayList<File>
    var sliderAdapter: MixedListAdapter? = null
    lateinit var sliderRv: RecyclerView
    lateinit var slider_switch_id: SwitchCompat
    var sliderJob: Job? = null
    lateinit var preferences: PrefHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slider)
        enableEdgeToEdge()
        // With edge-to-edge, content draws behind the system bars; the listener below returns
        // insets unchanged, so no padding is added for them here.
        WindowCompat.setDecorFitsSystemWindows(
            this.window, false)

        val mainScroller = findViewById<View>(R.id.mainScroller)
        ViewCompat.setOnApplyWindowInsetsListener(mainScroller) { _, insets ->
            insets
        }

        movingImageView = findViewById(R.id.previewImage)
        sliderRv = findViewById(R.id.galleryRecyclerView)
        openGallery = findViewById(R.id.openGalleryView)
        slider_switch_id = findViewById(R.id.sliderSwitch)

        preferences = PrefHelper.getInstance(this)

        // Falls back to false when the key was never saved.
        val isSliderEnabled =
            PrefHelper.sharedPreferences.getBoolean(
                "setSliderShow",
                false
            )
        // Set before the change listener is attached at the end of onCreate, so restoring the
        // saved state does not trigger SliderCheckedListener.
        slider_switch_id.isChecked = isSliderEnabled

        openGallery.setOnClickListener(ViewClickHandler(this, 6))

        // Launched in lifecycleScope on the IO dispatcher, so loading stays off the main thread
        // and is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO,
            block = SliderLoadCoroutine(this)
        )


        slider_switch_id.setOnCheckedChangeListener(SliderCheckedListener(this, 0))
    }

    override fun onStart() {
        super.onStart()
        AnalyticsAdHelper.checkAppOpenAd(this, load = false)
    }


    companion object {

        @JvmField
        val DEFAULT_VALUE = 0

        /**
         * Loads imageFiles[index] as a bitmap into a BitmapTarget. A gray oval shows while loading
         * and on error, and the request gives up after 6000 ms. An out-of-range index is only
         * printed and nothing is loaded. Glide.with(activity) ties the request to the activity's
         * lifecycle.
         */
        @JvmStatic
        fun loadImageAt(activity: SliderActivity, index: Int) {

            try {
                val requestOptions = RequestOptions()
                    .placeholder(R.drawable.bg_gray_oval)
                    .error(R.drawable.bg_gray_oval)
                    .timeout(6000)

                val glideInstance = Glide.with(activity)
                val requestBuilder = glideInstance.asBitmap()
                val requestListener = requestBuilder.load(
                    activity.imageFiles[index].absolutePath
                ).apply(
                    requestOptions
                )
                requestListener.into(BitmapTarget(activity, 1))
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
    }
}
