package com.calnonex.battery.charging.animation.activity

import app.core.AnalyticsAdHelper
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import base.CompatActivity
import callbacks.SharedCallback
import com.calnonex.battery.charging.animation.R
import edge.EdgeDisplay
import helpers.AlarmDestinationListener
import permissions.PermissionHelper
import viewcompat.InsetsHelper
import windowing.WindowHelper

/**
 * Hosts the alarm navigation graph under a toolbar with a back button.
 */
class SetAlarmActivity : CompatActivity() {

    lateinit var backBtn: ImageView
    lateinit var toolbarTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_alarm)
        EdgeDisplay.enable(this)

        val mainLayout_ = findViewById<View>(R.id.mainLayout)
        WindowHelper.setDecorFits(window, false)
        InsetsHelper.setInsetsListener(mainLayout_, SharedCallback(26))

        backBtn = findViewById(R.id.leftBack)
        toolbarTitle = findViewById(R.id.toolbarTitle)
        backBtn.visibility = View.VISIBLE
        toolbarTitle.text = "Alarm"
        backBtn.setOnClickListener { finish() }

        // Setup Navigation
        val navHostFragment = supportFragments().findById(R.id.nav_host) as NavHostFragment?
        val navController = navHostFragment!!.a
            ?: throw IllegalStateException("NavController is not available before onCreate()")

        // Register the listener and report the current destination right away
        val destinationListener = AlarmDestinationListener(this)
        // Adding a listener does not report the destination that is already shown, so the last
        // back-stack entry is passed to it by hand.
        navController.destinationListeners.add(destinationListener)
        val backStack = navController.backStack
        // The back stack is empty before the graph is set, so there is nothing to report.
        if (!backStack.isEmpty()) {
            destinationListener.onDestinationChanged(navController, backStack.last().destination)
        }


        // POST_NOTIFICATIONS is a runtime permission only from API 33. Older versions post
        // notifications without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionHelper.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 1. The result is not checked here, so the page works either way.
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
            }
        }

    }

    override fun onStart() {
        super.onStart()
        AnalyticsAdHelper.checkAppOpenAd(this, false)
    }
}
