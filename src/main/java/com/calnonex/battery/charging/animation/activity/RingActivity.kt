/*
 * Alarm ringing screen that appears over the lock screen and turns the display on. It reads an
 * AlarmModel from the launch intent, sends dismiss and snooze to AlarmsListViewModel, and rocks
 * the ring icon without end. onCreate, onDestroy and onStart are final, so subclasses cannot
 * change this flow. The lock-screen behaviour uses API 27 methods or the older window flags and is
 * undone in onDestroy.
 */
package com.calnonex.battery.charging.animation.activity

import app.core.AnalyticsAdHelper
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.appcompat.app.AppCompatActivity
import callbacks.SharedCallback
import com.calnonex.battery.charging.animation.R
import model.AlarmModel
import androidx.lifecycle.ViewModelProvider
import viewmodels.AlarmsListViewModel

open class RingActivity : AppCompatActivity() {

    private var ringData: AlarmModel? = null
    lateinit var viewModel: AlarmsListViewModel

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ring)
        val constraintLayout = findViewById<View>(R.id.ringLayout)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(constraintLayout, SharedCallback(26))

        // setShowWhenLocked and setTurnScreenOn exist from API 27 (O_MR1); older versions need the
        // deprecated window flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        // View model stored under the default key of its class name
        val viewModelProvider = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        // The key has the same form as the one used by the default ViewModelProvider.get(Class),
        // so both return the same instance; qualifiedName is null only for local or anonymous
        // classes.
        val modelClass = AlarmsListViewModel::class
        val className = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        viewModel = viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$className", modelClass.java)
        val intent = intent
        // If the bundle is missing, ringData stays null and is passed as-is to onToggle and
        // snooze.
        val bundle = intent.getBundleExtra(getString(R.string.bundle_key))
        if (bundle != null)
            ringData =
                bundle.getSerializable(getString(R.string.e_key)) as AlarmModel?

        findViewById<View>(R.id.btnDismiss).setOnClickListener {
                // finish only schedules closing, so onToggle still runs after it in the same
                // click.
                finish()
                viewModel.onToggle(ringData, false)

        }

        findViewById<View>(R.id.btnSnooze).setOnClickListener {
                viewModel.snooze(ringData)
                finish()

        }
        val imageView = findViewById<View>(R.id.iv_ring)
        // Keyframes 0 → 30 → 0 → -30 → 0 degrees play over 800 ms and repeat forever.
        val rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 30f, 0f, -30f, 0f)
        rotation.repeatCount = ValueAnimator.INFINITE
        rotation.setDuration(800).start()
    }
    final override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(false)
            setTurnScreenOn(false)
        } else {
            @Suppress("DEPRECATION")
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
    }
    final override fun onStart() {
        super.onStart()
        AnalyticsAdHelper.checkAppOpenAd(this, false)
    }
}
