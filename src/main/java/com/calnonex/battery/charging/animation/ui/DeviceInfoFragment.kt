/*
 * Lists fixed properties of the running build, such as maker, model, OS release, API level and
 * fingerprint, each as a "Label: value" line read from android.os.Build. The values do not change
 * while the app runs, so they are filled once in onViewCreated and never refreshed. The view
 * fields are nullable but are dereferenced with !!, so the layout must contain every id used or
 * onViewCreated throws NullPointerException.
 */
package com.calnonex.battery.charging.animation.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.fragments.BaseFragment
import ui.listeners.ViewClickHandler

class DeviceInfoFragment : BaseFragment() {

    private var manufacturerText: TextView? = null
    private var modelText: TextView? = null
    private var versionText: TextView? = null
    private var sdkText: TextView? = null
    private var brandText: TextView? = null
    private var typeText: TextView? = null
    private var deviceIdText: TextView? = null
    private var boardText: TextView? = null
    private var hostText: TextView? = null
    private var displayText: TextView? = null
    private var hardwareText: TextView? = null
    private var fingerprintText: TextView? = null
    private var productText: TextView? = null
    private var toolbarTextView: TextView? = null
    private var backButton: ImageView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_device_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize views
        manufacturerText = view.findViewById(R.id.tvManufacturer)
        modelText = view.findViewById(R.id.tvModel)
        versionText = view.findViewById(R.id.tvVersion)
        sdkText = view.findViewById(R.id.tvSdkInt)
        brandText = view.findViewById(R.id.tvBrand)
        typeText = view.findViewById(R.id.tvType)
        deviceIdText = view.findViewById(R.id.tvDevice)
        boardText = view.findViewById(R.id.tvBoard)
        displayText = view.findViewById(R.id.tvDisplay)
        hardwareText = view.findViewById(R.id.tvHardware)
        fingerprintText = view.findViewById(R.id.tvFinger)
        productText = view.findViewById(R.id.tvProduct)
        hostText = view.findViewById(R.id.tvHost)

        backButton = view.findViewById(R.id.imgBack)
        toolbarTextView = view.findViewById(R.id.txToolbar)

        // Each !! requires the matching id to exist in fragment_device_info.
        backButton!!.visibility = View.VISIBLE
        toolbarTextView!!.text = "Device Info"
        backButton!!.setOnClickListener(ViewClickHandler(this, 9))

        manufacturerText!!.text = "Manufacturer: ${android.os.Build.MANUFACTURER}"
        modelText!!.text = "Model: ${android.os.Build.MODEL}"
        versionText!!.text = "Version: ${Build.VERSION.RELEASE}"
        // SDK_INT is the numeric API level, such as 34, while RELEASE above is the user-facing
        // version string, such as "14".
        sdkText!!.text = "SDK: ${Build.VERSION.SDK_INT}"
        brandText!!.text = "Brand: ${Build.BRAND}"
        typeText!!.text = "Type: ${Build.TYPE}"
        // Build.DEVICE is the device's design name, shared by every unit of the model, not a
        // per-device identifier.
        deviceIdText!!.text = "Device ID: ${Build.DEVICE}"
        boardText!!.text = "Board: ${Build.BOARD}"
        hostText!!.text = "Host: ${Build.HOST}"
        displayText!!.text = "Display: ${Build.DISPLAY}"
        hardwareText!!.text = "Hardware: ${Build.HARDWARE}"
        // The fingerprint is one long string built from brand, product, device, release and build
        // tags, so it can be wider than the screen.
        fingerprintText!!.text = "Fingerprint: ${Build.FINGERPRINT}"
        productText!!.text = "Product: ${Build.PRODUCT}"
        hostText!!.text = "Host: ${Build.HOST}"

    }
}
