/*
 * Previews the Lottie animation named in the navigation arguments. On Xiaomi devices it also
 * covers the screen with a permission dialog whenever a vendor app-op check fails. onViewCreated
 * wires the buttons, looks up animResName in AnimationResourceIndex and plays the result. onResume
 * repeats the check on every return to the screen, so once the permission is granted the open
 * dialog is dismissed. Apply, back and the dialog's settings button go to PermissionClickListener
 * instances, and settingsLauncher passes results to ActivityResultHandler.
 */
package com.calnonex.battery.charging.animation.ui

import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.animation.handlers.ApplyAnimFragmentArgs
import app.animation.handlers.PermissionClickListener
import com.airbnb.lottie.LottieAnimationView
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.fragments.BaseFragment
import animation.AnimationResourceIndex
import animation.PrefHelper
import ui.listeners.ActivityResultHandler
import ui.listeners.ViewClickHandler

class ApplyAnimFragment : BaseFragment() {

    /**
     * Registered at construction, because the result API must be set up before the fragment is
     * created.
     */
    val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 13)
    )
    lateinit var backBtn: ImageView


    lateinit var toolbarTextView: TextView

    lateinit var preferences: PrefHelper

    lateinit var lottieAnimationView: LottieAnimationView
    var permissionDialog: Dialog? = null
    /**
     * Stays null when the fragment has no arguments; the resource lookup then finds nothing and no
     * animation plays.
     */
    var animResName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val layout = inflater.inflate(R.layout.fragment_apply_anim, container, false)

        return layout
    }

    override fun onResume() {
        super.onResume()
        // ignoreCase is true, so any casing of the maker name matches; other makers skip the check
        // entirely.
        if (Build.MANUFACTURER.equals("Xiaomi", true)) {
            val isPermissionGranted = try {
                val manager = mContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                // checkOpNoThrow is not public API and is reached by reflection. Any failure, such
                // as a missing method, blocked access or a non-Int result, lands in the catch and
                // counts as not granted, so the dialog appears.
                val method = AppOpsManager::class.java.getDeclaredMethod(
                    "checkOpNoThrow",
                    Int::class.java,
                    Int::class.java,
                    String::class.java
                )
                // Called outside any incoming binder transaction, so getCallingUid yields this
                // app's own uid. Only a result of 0 counts as granted.
                val result = method.invoke(
                    manager,
                    10020,
                    Binder.getCallingUid(),
                    mContext.packageName
                )
                (result as Int) == 0
            } catch (e: Exception) {
                false
            }
            if (isPermissionGranted) {
                // Dismisses only a dialog that is actually on screen; a dialog that was already
                // dismissed is left alone.
                if (permissionDialog != null && permissionDialog?.isShowing == true) {
                    permissionDialog?.dismiss()
                }
            } else {
                // The dialog is built once per view. After a dismiss the reference stays set, so a
                // later denial re-shows nothing until the view is made again.
                if (permissionDialog == null) {
                    // Any failure while building or showing the dialog is only printed, so the
                    // fragment keeps running without it.
                    try {
                        Dialog(mContext).run {
                            requestWindowFeature(Window.FEATURE_NO_TITLE)
                            setContentView(R.layout.dialog_xisomi_permission)
                            // The transparent background and full-screen size leave the whole
                            // appearance to the dialog layout.
                            window?.setBackgroundDrawable(
                                ColorDrawable(Color.TRANSPARENT)
                            )
                            window?.setLayout(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT
                            )

                            // Inside run, this is the Dialog, so ViewClickHandler gets the dialog,
                            // while the settings button below gets the fragment through
                            // this@ApplyAnimFragment.
                            findViewById<Button>(R.id.btnCancel)?.setOnClickListener(
                                ViewClickHandler(
                                    this,
                                    7
                                )
                            )

                            findViewById<Button>(R.id.btnOpenSetting)
                                ?.setOnClickListener(
                                    PermissionClickListener(this@ApplyAnimFragment, 0)
                                )
                            // Back and outside taps cannot close it, so only the layout's two
                            // buttons can.
                            setCancelable(false)
                            setCanceledOnTouchOutside(false)

                            // Assigned before show(), so the reference is kept even if show()
                            // throws.
                            permissionDialog = this
                            show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backBtn = view.findViewById(R.id.imgBack)
        toolbarTextView = view.findViewById(R.id.txToolbar)
        lottieAnimationView = view.findViewById(R.id.lottieAnimationView)

        preferences = PrefHelper.getInstance(mContext)

        // No safe call here, so the layout must contain btnApply or this throws.
        view.findViewById<Button>(R.id.btnApply).setOnClickListener(PermissionClickListener(this, 1))

        backBtn.setOnClickListener(PermissionClickListener(this, 2))
        backBtn.visibility = View.VISIBLE
        toolbarTextView.text = getString(R.string.anim_en11)
        animResName =
            arguments?.let { ApplyAnimFragmentArgs.fromBundle(it).animResName }

        // A null or unknown name gives null, and the block below is skipped.
        val animationRes = AnimationResourceIndex.resourceMap[animResName]

        animationRes?.let {
            // A map entry whose resource is missing raises NotFoundException, which leaves the
            // view empty instead of crashing the fragment.
            try {
                lottieAnimationView.setAnimation(it)
                lottieAnimationView.playAnimation()
            } catch (_: Resources.NotFoundException) {
                //animation not exists
            }
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog goes with the view; the next resume builds it again if still needed.
        permissionDialog?.dismiss()
        permissionDialog = null
    }


}
