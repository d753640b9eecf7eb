/*
 * Runs one of thirty posted actions, chosen by kind, on a single target that each case casts to
 * its own type. Most cases pass the target to one static or instance method of an ad, billing or
 * UI library. The others hold their own logic: settling a side sheet, starting a database refresh
 * once, recreating an activity with a reflective relaunch on older Android versions, writing a
 * queue to shared preferences, sending pause and stop events, loading a wallpaper bitmap, and
 * running a held runnable once. A target of the wrong type for its kind fails with
 * ClassCastException.
 */
package tasks

import activity.DeferredTask
import activity.DelayedHolder
import ads.AdEventHandler
import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import androidx.lifecycle.Q_2
import androidx.lifecycle.n_2
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.calnonex.battery.charging.animation.wallpapers.WallpaperActivity
import com.revenuecat.purchases.amazon.AmazonBilling
import com.revenuecat.purchases.common.Dispatcher
import com.vungle.ads.internal.o_2
import com.vungle.ads.internal.p_2
import app.category.WallpaperLoadCallback
import app.database.Database
import app.database.LaunchBlock
import compat.ActivityRecreator
import compat.LifecycleCheckCallbacks
import coroutines.Launcher
import functions.Action
import jobs.TaskHolder
import messaging.IntentHolder
import messaging.StringHolder
import runnables.PairRunnable
import store.Registrar
import ui.listeners.ClearableEditor
import ui.listeners.DialogHost
import ui.listeners.ListenerAdapter
import java.lang.ref.WeakReference

class ActionRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        val wrap = target
        // Kinds 0 to 28 have their own cases, and every other value runs the DeferredTask case.
        when (kind) {
            0 -> {
                val holder = wrap as SheetHolder
                // The flag is cleared before either branch runs, so the holder stops recording a
                // pending post even when neither branch applies.
                holder.settlingPosted = false
                val sheet = holder.behavior as SideSheetBehavior<*>
                val dh = sheet.i
                // While the drag helper reports more settling, the holder keeps moving toward
                // targetState. Once settling ends, the sheet is set to targetState only if sheet.h
                // is 2.
                if (dh != null && dh.continueSettling()) {
                    holder.continueSettlingToState(holder.targetState)
                } else if (sheet.h == 2) {
                    sheet.w(holder.targetState)
                }
            }
            1 -> {
                run {
                    val db = wrap as Database
                    val wasDirty = db.observerCount > 0
                    // compareAndSet lets only the call that flips pending from false to true
                    // launch the block. pending is set even when observerCount is 0, so later
                    // calls do nothing until something else resets it.
                    if (db.pending.compareAndSet(false, true) && wasDirty) {
                        val scope = db.owner.coroutineScope()
                        Launcher.launch(scope, db.dispatchContext, 0, LaunchBlock(db, null), 2)
                    }
                }
            }
            2 -> {
                val editor = wrap as ClearableEditor
                editor.animateIcon(true)
            }
            3 -> {
                val host = wrap as DialogHost
                val visible = host.textView.isPopupShowing
                host.updateChecked(visible)
                host.wasPopupShowing = visible
            }
            4 -> {
                val layout = wrap as TextInputLayout
                layout.d.requestLayout()
            }
            5 -> {
                val activity = wrap as Activity
                // A finishing activity is not recreated.
                if (activity.isFinishing) return
                val sdk = Build.VERSION.SDK_INT
                // From API 28 on, a plain recreate is used. Older versions first try a reflective
                // relaunch and fall back to recreate.
                if (sdk >= 28) {
                    // Reading a field runs the recreator's static setup.
                    ActivityRecreator.activityThreadClass
                    activity.recreate()
                } else {
                    ActivityRecreator.activityThreadClass
                    // On API 26 and 27 the relaunch needs requestRelaunchActivity to have been
                    // found. On other older versions recreate runs inside the callback bracket
                    // instead. Either way, one of the two performStopActivity methods must exist.
                    val needsRelaunchCall = sdk == 26 || sdk == 27
                    val relaunchMethod = ActivityRecreator.requestRelaunchActivityMethod
                    if ((!needsRelaunchCall || relaunchMethod != null) &&
                        (ActivityRecreator.performStopActivity2ParamsMethod != null ||
                            ActivityRecreator.performStopActivity3ParamsMethod != null)
                    ) {
                        try {
                            // Both the token and the main thread object must be non-null, or
                            // control drops to the plain recreate below.
                            val token = ActivityRecreator.tokenField.get(activity)
                            if (token != null) {
                                val activityThread = ActivityRecreator.mainThreadField.get(activity)
                                if (activityThread != null) {
                                    val application = activity.application
                                    val callbacks = LifecycleCheckCallbacks(activity)
                                    // The callbacks are registered before the relaunch. The
                                    // finally block posts the second PairRunnable with the
                                    // application and callbacks even when the relaunch throws.
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    val handler = ActivityRecreator.mainHandler
                                    handler.post(PairRunnable(1, callbacks, token))
                                    try {
                                        if (needsRelaunchCall) {
                                            relaunchMethod!!.invoke(
                                                activityThread, token, null, null, 0, false, null, null, false, false
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        handler.post(PairRunnable(2, application, callbacks))
                                    }
                                    // Returning here skips the fallback, so the activity is
                                    // recreated only once on this path.
                                    return
                                }
                            }
                        } catch (e: Throwable) {
                            // Any failure falls back to a plain recreate below.
                        }
                    }
                    // Reached when a needed method is missing, the token or thread is null, or any
                    // reflective step threw.
                    activity.recreate()
                }
            }
            6 -> {
                val write = wrap as StringHolder
                // Holding the deque's monitor blocks other code that locks the same deque from
                // changing it while it is joined and written.
                synchronized(write.queue as java.util.ArrayDeque<*>) {
                    (write.preferences as android.content.SharedPreferences).edit().putString(
                        write.key as String?,
                        StringBuilder().apply {
                            // Each entry is followed by the separator, so the stored text ends
                            // with one. For example, entries a and b with separator ',' give
                            // "a,b,". commit writes synchronously while the lock is held.
                            for (x in (write.queue as java.util.ArrayDeque<String>)) {
                                append(x)
                                append(write.separator as String?)
                            }
                        }.toString()
                    ).commit()
                }
            }
            7 -> {
                val pending = wrap as IntentHolder
                android.util.Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + pending.intent.getAction() + " finishing."
                )
                // trySetResult has no effect if the task is already complete, so a late timeout
                // does not fail after normal completion.
                pending.taskSource.trySetResult(null)
            }
            8 -> {
                val tasks = wrap as TaskHolder
                (tasks.store as Registrar<*>).runGuarded(ListenerAdapter(tasks, 12))
            }
            9 -> {
                val lh = wrap as Q_2
                // ON_PAUSE is sent only when b is 0, and that also sets c. ON_STOP needs a to be 0
                // and c to be set, so it never goes out before a pause is recorded; it then sets
                // d.
                if (lh.b == 0) {
                    lh.c = true
                    lh.f.e(n_2.ON_PAUSE)
                }
                if (lh.a == 0 && lh.c) {
                    lh.f.e(n_2.ON_STOP)
                    lh.d = true
                }
            }
            10 -> {
                WallpaperActivity.REQUEST_CODE
                val wallpaper = wrap as WallpaperActivity
                // imageName is appended directly after imageBaseUrl, with no separator added.
                val url = StringBuilder().append(wallpaper.imageBaseUrl).append(wallpaper.imageName).toString()
                // The same resource serves as both placeholder and error image, and Glide gives up
                // after 6000 ms.
                val timed = com.bumptech.glide.request.RequestOptions().placeholder(2131231043).error(2131231043).timeout(6000)
                val host = WeakReference(wallpaper).get()
                // The weak reference is created and read at once, so host is the same activity.
                // The load starts only if the activity is neither finishing nor destroyed, since
                // Glide.with rejects a destroyed activity.
                if (host != null && !host.isFinishing && !host.isDestroyed) {
                    com.bumptech.glide.Glide.with(host).asBitmap().load(url).apply(timed)
                        .into(WallpaperLoadCallback(wallpaper, host))
                }
            }
            // Kinds 11 to 27 each hand the target to one library method and add no logic of their
            // own.
            11 -> {
                val activity = wrap as AppLovinFullscreenActivity
                AppLovinFullscreenActivity.b(activity)
            }
            12 -> {
                val impl = wrap as CommunicatorMessageImpl
                MessagingServiceImpl.d(impl)
            }
            13 -> {
                val ad = wrap as MaxFullscreenAdImpl
                MaxFullscreenAdImpl.i(ad)
            }
            14 -> {
                val listener = wrap as MaxFullscreenAdImpl.b_2
                MaxFullscreenAdImpl.b_2.d(listener)
            }
            15 -> {
                val sdk = wrap as com.applovin.impl.sdk.b_2
                com.applovin.impl.sdk.b_2.a(sdk)
            }
            16 -> {
                val prep = wrap as com.applovin.impl.sdk.f_2
                com.applovin.impl.sdk.f_2.a(prep)
            }
            17 -> {
                val ad = wrap as com.applovin.impl.sdk.l_2
                com.applovin.impl.sdk.l_2.b(ad)
            }
            18 -> {
                val jm = wrap as com.applovin.impl.sdk.network.b_2
                com.applovin.impl.sdk.network.b_2.d(jm)
            }
            19 -> {
                val view = wrap as MaxNativeAdView
                MaxNativeAdView.c(view)
            }
            20 -> {
                val placer = wrap as MaxAdPlacer
                MaxAdPlacer.c(placer)
            }
            21 -> {
                (wrap as com.google.android.material.timepicker.e_2).m()
            }
            22 -> {
                val msg = wrap as Action
                AmazonBilling.b(msg)
            }
            23 -> {
                val announce = wrap as AmazonBilling
                AmazonBilling.a(announce)
            }
            24 -> {
                val flush = wrap as Throwable
                Dispatcher.a(flush)
            }
            25 -> {
                val reset = wrap as o_2
                o_2.b(reset)
            }
            26 -> {
                val stop = wrap as AdEventHandler
                p_2.a(stop)
            }
            27 -> {
                val ad = wrap as com.vungle.ads.internal.load.c_2
                com.vungle.ads.internal.load.c_2.a(ad)
            }
            28 -> {
                val handoff = wrap as DelayedHolder
                val op = handoff.pendingRunnable
                // The held runnable runs at most once because the field is cleared after it runs.
                // A null field means nothing is pending. If run throws, the field is not cleared.
                if (op != null) {
                    op.run()
                    handoff.pendingRunnable = null
                }
            }
            else -> {
                val q = wrap as DeferredTask
                DeferredTask.execute(q)
            }
        }
    }
}
