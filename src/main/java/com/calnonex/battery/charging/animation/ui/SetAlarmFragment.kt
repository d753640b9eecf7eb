/*
 * Sets up the alarm screen's toolbar and back button. On Android 13 or later, it also asks for the
 * notification permission whenever the view is created without that permission being granted.
 */
package com.calnonex.battery.charging.animation.ui

import ui.listeners.ViewClickHandler
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.fragments.BaseFragment

class SetAlarmFragment : BaseFragment() {
    lateinit var backBtn: ImageView
    lateinit var toolbarTitle: TextView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_set_alarm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backBtn = view.findViewById(R.id.backButton)
        toolbarTitle = view.findViewById(R.id.toolbarTitle)
        backBtn.setVisibility(View.VISIBLE)
        toolbarTitle.text = "Alarm"
        backBtn.setOnClickListener(ViewClickHandler(this, 11))
        // Below API 33, posting notifications needs no runtime grant, so the check is skipped
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationPermission = android.Manifest.permission.POST_NOTIFICATIONS
            if (ContextCompat.checkSelfPermission(
                    appCompatActivity,
                    notificationPermission
                ) != android.content.pm.PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 1 identifies this request in the permission result callback. If the
                // permission is still not granted, the request is made again the next time the
                // view is created.
                requestPermissions(arrayOf(notificationPermission), 1)
            }
        }
    }
}
