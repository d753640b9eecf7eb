/*
 * Shows a full-screen charging display over the lock screen. It sets window flags, holds a partial
 * wake lock for up to ten minutes, reads the battery level and status from the sticky battery
 * broadcast, and plays a Lottie animation picked from a saved preference. If the app's
 * "animations" folder has files, it loads the first one into the moving image view, launches a
 * cycling job in lifecycleScope and queues a movement sequence. A battery receiver is registered
 * in onCreate and unregistered in onDestroy, guarded by receiverRegistered. Coroutines in the
 * Main-dispatcher scope are cancelled on destroy.
 */
package com.calnonex.battery.charging.animation.activity

import app.core.AnalyticsAdHelper
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.os.BatteryManager
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.utils.MovingImageView
import coroutines.CoroutineUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import app.battery.AnimationLogger
import app.battery.ChargingReceiver
import app.battery.BitmapTarget
import app.battery.ChargingPageCycler
import app.battery.ClockUpdater
import java.io.File
import sequencing.AnimationSequence
import animation.AnimationResourceIndex
import animation.PrefHelper

class ChargingLaunchActivity: AppCompatActivity() {
    /**
     * Runs on the main thread and is independent of the lifecycle, so onDestroy cancels it
     * explicitly.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Lets onDestroy unregister at most once, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private var receiverRegistered = false

    lateinit var batteryPercentageTxt: TextView
    lateinit var batteryStateTxt: TextView
    lateinit var image: MovingImageView
    /**
     * Index into animationFiles that is passed to loadImage; onCreate loads index 0 first.
     */
    var imageIndex = 0
    lateinit var chargingTimeTxt: TextView
    lateinit var lottieAnimationView: LottieAnimationView
    /**
     * Stays null if the folder is missing or is not a directory, because listFiles returns null in
     * that case.
     */
    var animationFiles: Array<File>? = null
    var animationJob: Job? = null
    private var wakeLock: PowerManager.WakeLock? = null
    lateinit var prefHelper: PrefHelper
    private val batteryReceiver =  ChargingReceiver(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These flags apply only while this window is visible, so the screen stays on and shows
        // over the keyguard as long as the activity is in front.
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )


        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // The timeout is 10 × 60 × 1000 = 600,000 ms, so the system drops the lock after ten
        // minutes even if onDestroy never runs.
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "ChargingLaunchActivity:WakeLock"
        )

        // Acquire the wake lock
        wakeLock?.acquire(10 * 60 * 1000L)
        setContentView(R.layout.activity_full_screen_view)

        prefHelper = PrefHelper.getInstance(this)
        lottieAnimationView = findViewById(R.id.animationView)
        batteryPercentageTxt = findViewById(R.id.battery_percentage)
        batteryStateTxt = findViewById(R.id.battery_state)
        image = findViewById(R.id.imageView)
        // With no stored value, the slider image defaults to hidden and the Lottie animation
        // defaults to shown.
        if(PrefHelper.prefs.getBoolean("setSliderShow", false)) {
            image.visibility = View.VISIBLE
        }else
        {
            image.visibility = View.GONE
        }
        if(PrefHelper.prefs.getBoolean("setAnimation", true)) {
            lottieAnimationView.visibility = View.VISIBLE
        }else
        {
            lottieAnimationView.visibility = View.GONE
        }
        // Battery Receiver to get charging status
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            addAction(Intent.ACTION_BATTERY_CHANGED)
        }
        registerReceiver(batteryReceiver, filter)
        // Set right after registration so that onDestroy knows it must unregister.
        receiverRegistered = true


        // Start clock update coroutine
        chargingTimeTxt = findViewById(R.id.charging_time)
        CoroutineUtils.launch(scope, null, 0, ClockUpdater(this, null), 3)
        
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED only returns its last
        // intent and registers nothing; the result may be null.
        val batteryStatus: Intent? = registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )

        // Calculate battery percentage
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // A null status or one not listed below falls into the else branch and is shown as
        // "Charging".
        val chargingStatus = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val batteryStatusStr = when (chargingStatus) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "Charging"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "Discharging"
            BatteryManager.BATTERY_STATUS_FULL -> "Full"
            BatteryManager.BATTERY_STATUS_UNKNOWN -> "Unknown"
            else -> "Charging"
        }
        // Integer math truncates: level 45 with scale 100 gives 45, level 1 with scale 3 gives 33;
        // when there is no intent, scale is -1 and the guard yields 0 instead of dividing.
        val batteryPct: Int = if (scale > 0) level * 100 / scale else 0
        batteryPercentageTxt.text = "$batteryPct %"
        batteryStateTxt.text = batteryStatusStr
        // Reading through all returns the raw stored object, so an Int under this key does not
        // throw ClassCastException as getString would.
        val savedRef = PrefHelper.prefs.all["setAppliedLottieRes"]

        val stringLottieRef = when (savedRef) {
            // The saved value is a String
            is String -> savedRef

            // The saved value is an Integer: store it back as a String
            is Int -> {
                // Rewrites an Int value as its String form so that later reads find a String.
                val oldStringRef = savedRef.toString()
                PrefHelper.prefs.edit().putString("setAppliedLottieRes", oldStringRef).apply()
                oldStringRef
            }
            // Nothing saved yet
            else -> "battery4"
        }

        // Resolve the saved name to a Lottie resource id
        val lottieResId = AnimationResourceIndex.resourceMap[stringLottieRef] ?: run {
            // Not a known name: try it as a resource id
            val resId = stringLottieRef.toIntOrNull()
            // A numeric value is treated as a resource id; its entry name (for example "battery4"
            // for R.raw.battery4) replaces the number in prefs and is looked up in the map.
            if (resId != null && resId != 0) {
                try {
                    val resName = resources.getResourceEntryName(resId)

                    // Store the resource name instead of the number
                    PrefHelper.prefs.edit().putString("setAppliedLottieRes", resName).apply()

                    AnimationResourceIndex.resourceMap[resName]
                } catch (e: Resources.NotFoundException) {
                    null
                }
            } else {
                null
            }
        } ?: R.raw.battery4 // Default fallback

        lottieAnimationView.setAnimation(lottieResId)

        lottieAnimationView.playAnimation()
        val folder = File(filesDir, "animations")
        animationFiles = folder.listFiles()

        // Covers both a missing folder (null) and an empty one.
        if (!animationFiles.isNullOrEmpty()) {
            // Load the first image
           loadImage(imageIndex)

            // Start the coroutine to cycle images
            animationJob = CoroutineUtils.launch(
                lifecycleScope, null, 0,
                ChargingPageCycler(this, null), 3
            )
            // Calling start on a Job that is already active has no effect and returns false.
            animationJob?.start()
            image.movingAnimator.setListener(AnimationLogger(0))
            // Queue the image movements and start them
            val movingAnimator = image.movingAnimator
            val sequence = AnimationSequence(movingAnimator)
            sequence.steps.add(movingAnimator.createDiagonalAnimator(0f, movingAnimator.totalDistance, 0f, movingAnimator.velocity))
            sequence.then()
            sequence.steps.add(movingAnimator.createDiagonalAnimator(0f, movingAnimator.totalDistance, movingAnimator.velocity, 0f))
            sequence.steps.add(movingAnimator.createVerticalAnimator(0f, movingAnimator.velocity))
            sequence.then()
            sequence.steps.add(movingAnimator.createVerticalAnimator(movingAnimator.velocity, 0f))
            sequence.start()
        } else {
            Log.e("MainActivity", "No images found in the folder")
        }
    }

     /**
      * Glide decodes the file at index asynchronously into a bitmap delivered to BitmapTarget,
      * showing the placeholder while loading, on error, or after 6 s. An out-of-range index throws
      * ArrayIndexOutOfBoundsException, which this catch handles. Callers must set animationFiles
      * first, as onCreate does.
      */
     fun loadImage(index: Int) {
        try {
        val reqOptions = RequestOptions().placeholder(R.drawable.video_placeholder)
            .error(R.drawable.video_placeholder)
            .timeout(6000)
        Glide.with(this).asBitmap()
            .load(animationFiles!![index].absolutePath)
                .apply(reqOptions).into(BitmapTarget(this, 0))
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        try {
            try {
                wakeLock?.release()
                // The flag is cleared before unregistering so that a throw cannot lead to a second
                // attempt.
                if (receiverRegistered) {
                    receiverRegistered = false
                    unregisterReceiver(batteryReceiver)
                }
            } catch (e: RuntimeException) {
                // Wake lock already released or receiver not registered
            }
            super.onDestroy()
            // Stops the clock coroutine launched in scope; work in lifecycleScope is cancelled by
            // the lifecycle itself.
            scope.cancel()
        } catch (_: Exception) {
            super.onDestroy()
        }
    }
    override fun onStart() {
        super.onStart()
        AnalyticsAdHelper.checkAppOpenAd(this,false)
    }
}
