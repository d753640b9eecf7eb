/*
 * Shows the settings screen: its switches, an interval spinner and links to share, rate, other
 * store pages and a privacy page. onCreateView inflates the layout, then onViewCreated binds the
 * views, restores each control from the values stored in PrefHelper.preferences and only then
 * attaches listeners. Later changes to the controls go to the imported listener classes, built
 * with this fragment and an index. Clicks on the text rows and the back icon all come back to
 * onClick, which picks the action by view id.
 */
package com.calnonex.battery.charging.animation.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import app.animation.handlers.ToggleCheckListener as CheckedChangeListener
import app.animation.handlers.SpinnerSelectionListener as ItemSelectedListener
import app.core.AnalyticsAdHelper
import ui.listeners.ActivityResultHandler
import animation.PrefHelper
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.fragments.BaseFragment

class SettingFragment : BaseFragment(), View.OnClickListener {
    lateinit var backImg: ImageView
    lateinit var toolbarTextView: TextView
    lateinit var switchCompat: SwitchCompat
    lateinit var slider_switch_id: SwitchCompat
    lateinit var animation_switch_id: SwitchCompat
    lateinit var prefHelper : PrefHelper
    /**
     * Created as a field initializer because AndroidX requires activity-result launchers to be
     * registered before the fragment reaches the CREATED state, and registering later throws.
     */
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 14))


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called before any read of PrefHelper.preferences below, and the same instance is kept in
        // the field.
        prefHelper = PrefHelper.getInstance(appCompatActivity)

        backImg = view.findViewById(R.id.toolbarBack)
        toolbarTextView = view.findViewById(R.id.toolbar_more)
        switchCompat = view.findViewById(R.id.switch_button)
        slider_switch_id = view.findViewById(R.id.sliderBtn)
        animation_switch_id = view.findViewById(R.id.animationSwitch)

        view.findViewById<TextView>(R.id.shareapp).setOnClickListener(this)
        view.findViewById<TextView>(R.id.moreapp).setOnClickListener(this)
        view.findViewById<TextView>(R.id.rateapp).setOnClickListener(this)
        view.findViewById<TextView>(R.id.privacy_policy).setOnClickListener(this)

        backImg.setOnClickListener(this)
        // Typed as nullable, so a layout without this id skips the whole setup block instead of
        // crashing.
        val spinner: Spinner? = view.findViewById(R.id.intervalSpinner)
        spinner?.apply {
            // If building the adapter or restoring the position throws, the rest of the block is
            // skipped and no selection listener is attached.
            try {
                val adapter = ArrayAdapter.createFromResource(
                    appCompatActivity,
                    R.array.spr_interval,
                    R.layout.setting_spinner_text_layout
                )
                this.adapter = adapter

                // With no stored value the first entry, position 0, is selected.
                val selectedPosition = PrefHelper.preferences.getInt("setAnimationIntervalPos", 0)
                this.setSelection(selectedPosition)

                // Attached last, after the adapter and the saved position are in place.
                onItemSelectedListener = ItemSelectedListener(this@SettingFragment, 0)
            } catch (_: Exception) {
            }
        }

        // Stored defaults apply when nothing was saved: the first two switches start off and the
        // animation switch starts on.
        switchCompat.isChecked = PrefHelper.preferences.getBoolean("setIsServiceStart11",false)
        slider_switch_id.isChecked = PrefHelper.preferences.getBoolean("setSliderShow",false)
        animation_switch_id.isChecked = PrefHelper.preferences.getBoolean("setAnimation", true)

        // The index picks which setting the listener updates
        switchCompat.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
        // Listeners are attached only after the isChecked values above are set, so restoring the
        // saved state does not trigger them.
        slider_switch_id.setOnCheckedChangeListener(CheckedChangeListener(this, 1))
        animation_switch_id.setOnCheckedChangeListener(CheckedChangeListener(this, 2))

        backImg.visibility = View.VISIBLE

        toolbarTextView.text = getString(R.string.more_and_rate_it)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.more_and_rate_it_screen, container, false)
    }


    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch and falls to the empty else.
        when (view?.id) {

            R.id.shareapp -> {
                val applicationPkgName: String = appCompatActivity.packageName
                // The store link is built from this app's own package name, so it follows whatever
                // package is installed.
                val txt = " http://play.google.com/store/apps/details?id=$applicationPkgName"
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    appCompatActivity.resources.getString(R.string.app_name)
                )
                intent.putExtra(Intent.EXTRA_TEXT, txt)
                // A chooser is shown so the user picks the target app; any failure to start it is
                // swallowed and the click does nothing.
                try {
                    appCompatActivity.startActivity(
                        Intent
                            .createChooser(
                                intent, "Share via"
                            )
                    )
                } catch (ex: Exception) {
                }
            }

            R.id.moreapp -> {
                // The store app's market scheme is tried first, with the publisher name taken from
                // string resources.
                try {
                    appCompatActivity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:" + appCompatActivity.getString(R.string.publisher_name))
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    // Runs only when no app handles the market scheme, and opens the same search
                    // as a web page instead.
                    appCompatActivity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=" + appCompatActivity.getString(R.string.publisher_name))
                        )
                    )
                }
            }

            R.id.rateapp -> {
                val activity = appCompatActivity
                // Rating is handled entirely by AnalyticsAdHelper.rateApp.
                AnalyticsAdHelper.rateApp(activity)
            }

            R.id.privacy_policy -> {
                val activity = appCompatActivity
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.appmaker.example/privacy-policy/")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    // A missing browser is only logged, so the screen stays as it is.
                    Log.d("TAG", "openPrivacyPolicy: ")
                } catch (e: Exception) {
                    // Any other failure leaves the click handler early, which has the same effect
                    // because nothing follows.
                    return
                }
            }

            R.id.toolbarBack -> {
                // Pops this destination off the navigation back stack.
                findNavController().navigateUp()
            }

            else -> {
            }
        }
    }
}
