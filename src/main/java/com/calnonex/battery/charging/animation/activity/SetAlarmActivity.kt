/*
 * Hosts the alarm-setting screens in a NavHostFragment beneath a toolbar with a visible back
 * button that closes the activity. AlarmToolbarTitleUpdater listens to navigation changes and is
 * also called once by hand with the current destination. On Android 13 and later, it asks for
 * notification permission if that is not already granted.
 */
package com.calnonex.battery.charging.animation.activity

import app.core.AnalyticsAdHelper
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.navigation.fragment.NavHostFragment
import app.battery.AlarmToolbarTitleUpdater
import androidx.appcompat.app.AppCompatActivity
import callbacks.SharedCallback
import com.calnonex.battery.charging.animation.R

class SetAlarmActivity : AppCompatActivity() {

    lateinit var backBtn: ImageView
    lateinit var toolbarTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_alarm)
        enableEdgeToEdge()

        val mainLayout = findViewById<View>(R.id.mainLayout)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, SharedCallback(26))

        backBtn = findViewById(R.id.leftBack)
        toolbarTitle = findViewById(R.id.toolbarTitle)
        backBtn.visibility = View.VISIBLE
        toolbarTitle.text = "Alarm"
        backBtn.setOnClickListener { finish() }

        // Setup Navigation
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment?
        val navController = navHostFragment!!.navController
            ?: throw IllegalStateException("NavController is not available before onCreate()")

        // Register the listener and report the current destination right away
        val destinationListener = AlarmToolbarTitleUpdater(this)
        navController.addOnDestinationChangedListener(destinationListener)
        // listOfNotNull turns a null current entry into an empty list, so the manual call happens
        // only when a destination exists; it passes null arguments.
        val backStack = listOfNotNull(navController.currentBackStackEntry)
        if (!backStack.isEmpty()) {
            destinationListener.onDestinationChanged(navController, backStack.last().destination, null)
        }


        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); request code 1
        // tags the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
            }
        }

    }

    override fun onStart() {
        super.onStart()
        AnalyticsAdHelper.checkAppOpenAd(this, false)
    }
}
