/*
 * Checks the SDK's rate-us prompt, its exit dialog and push-message handling, reached through
 * SessionManager, AnalyticsAdHelper and the messaging service. The SDK keeps the rate-us mode,
 * status and review count in a data store. resetStore sets that store back to default Preferences
 * and clears the app preferences before and after every test, because a RATED status left behind
 * would stop every later prompt. Prompts are fragments, so clicks are followed by idle() to let
 * fragment transactions and store updates run before the next check. Push tests start the
 * messaging service with an intent and read the posted notifications from NotificationManager's
 * shadow.
 */
package com.calnonex.battery.charging.animation

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import animation.PrefHelper
import app.core.AnalyticsAdHelper
import app.core.SessionManager
import com.zendavia.jedy_core_sdk.data.models.Preferences
import com.zendavia.jedy_core_sdk.data.models.RateUsMode
import com.zendavia.jedy_core_sdk.data.models.RateUsStatus
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.JedyDataStore
import com.zendavia.jedy_core_sdk.providers.firebase.JedyMessagingService
import com.zendavia.jedy_core_sdk.ui.ExitDialogFragment
import com.zendavia.jedy_core_sdk.ui.RateUsBottomSheetDialogFragment
import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartApp

@RunWith(RobolectricTestRunner::class)
class RateUsPushTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access goes through JedyDataStore.get with the current application.
     */
    private val store get() = JedyDataStore.get(app)

    @Before
    @After
    fun resetStore() {
        store.updateData { Preferences() }
        PrefHelper.getInstance(app).preferences.edit().clear().commit()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A plain AppCompatActivity host, so prompts are tested apart from the app's own screens.
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * An optional mode overrides the saved one, and onDone is handed to the flow, as
     * rateUsModeChoice counts.
     */
    private fun prompt(activity: AppCompatActivity, mode: RateUsMode? = null, onDone: () -> Unit = {}) {
        SessionManager.getInstance(activity).launchFlow(activity, onDone, mode)
        idle()
    }

    /**
     * A missing tag yields null, which the cast to a non-null T rejects, so calling shown on its
     * own asserts that the fragment is there.
     */
    private inline fun <reified T> AppCompatActivity.shown(tag: String) = supportFragmentManager.findFragmentByTag(tag) as T

    /** Settings' "rate app" shows the saved-mode dialog; rate opens the store page and marks the app rated. */
    @Test
    fun settingsRateAppRatesInStore() {
        PrefHelper.preferences.edit().putBoolean("setIsShowOb", false).commit()
        val main = StartApp.launch() as AppCompatActivity
        val icon = ColorDrawable(Color.RED)
        // The dialog takes the app icon from the package manager, so a known drawable is
        // registered here and compared by identity below.
        shadowOf(app.packageManager).setApplicationIcon(app.packageName, icon)
        main.findViewById<View>(R.id.settingBtnCv).performClick()
        idle()
        main.findViewById<View>(R.id.rateapp).performClick()
        idle()
        val dialog = main.shown<RateUsDialogFragment>(RateUsDialogFragment.TAG)
        assertSame(icon, dialog.binding.appIcon.drawable)
        dialog.binding.rateButton.performClick()
        idle()
        assertEquals("market://details?id=${app.packageName}", shadowOf(main).nextStartedActivity.dataString)
        assertEquals(RateUsStatus.RATED, store.data.value.rateUsStatus)
        // Rating also removes the dialog from its fragment manager.
        assertFalse(dialog.isAdded)
    }

    /** Later and cancel close the dialog, not now and never close the sheet; only never stops the prompt. */
    @Test
    fun promptCloseButtons() {
        val activity = activity()
        // Later and cancel each need a fresh prompt because each click removes the dialog.
        prompt(activity, RateUsMode.DIALOG)
        activity.shown<RateUsDialogFragment>(RateUsDialogFragment.TAG).binding.laterButton.performClick()
        idle()
        prompt(activity, RateUsMode.DIALOG)
        activity.shown<RateUsDialogFragment>(RateUsDialogFragment.TAG).binding.cancelButton.performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(RateUsDialogFragment.TAG))
        prompt(activity, RateUsMode.BOTTOM_SHEET)
        activity.shown<RateUsBottomSheetDialogFragment>(RateUsBottomSheetDialogFragment.TAG).requireBinding().notNowButton.performClick()
        idle()
        // Not now leaves the status NONE, so prompts still appear; only never sets it to RATED.
        assertEquals(RateUsStatus.NONE, store.data.value.rateUsStatus)
        prompt(activity, RateUsMode.BOTTOM_SHEET)
        activity.shown<RateUsBottomSheetDialogFragment>(RateUsBottomSheetDialogFragment.TAG).requireBinding().neverButton.performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(RateUsBottomSheetDialogFragment.TAG))
        assertEquals(RateUsStatus.RATED, store.data.value.rateUsStatus)
    }

    /** In the sheet, five stars open the store page and mark the app rated; a low rating opens a feedback mail. */
    @Test
    fun sheetRatingPicksStoreOrMail() {
        val activity = activity()
        // The saved mode is the bottom sheet, so rateApp below shows the sheet.
        store.updateData { it.copy(rateUsMode = RateUsMode.BOTTOM_SHEET) }
        fun rate(stars: Float): Intent {
            AnalyticsAdHelper.rateApp(activity)
            idle()
            val binding = activity.shown<RateUsBottomSheetDialogFragment>(RateUsBottomSheetDialogFragment.TAG).requireBinding()
            // Stars are set on the rating bar directly; the rate click then picks the store or a
            // mail by that rating.
            binding.ratingBar.rating = stars
            binding.rateButton.performClick()
            idle()
            assertNull(activity.supportFragmentManager.findFragmentByTag(RateUsBottomSheetDialogFragment.TAG))
            return shadowOf(activity).nextStartedActivity
        }
        // Two stars give a mail intent prefilled with the rating as a Float (2.0) and a question;
        // the status stays NONE, so the five-star round still gets a sheet.
        val mail = rate(2f)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("support@appmaker.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("My rating: 2.0\nWhat can be better?", mail.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(RateUsStatus.NONE, store.data.value.rateUsStatus)
        // Five stars open the store details page for this package and set the status to RATED.
        assertEquals("market://details?id=${app.packageName}", rate(5f).dataString)
        assertEquals(RateUsStatus.RATED, store.data.value.rateUsStatus)
    }

    /** Mode choice: RATED shows nothing, REVIEW forces the in-app review, a passed mode beats the saved one. */
    @Test
    fun rateUsModeChoice() {
        val activity = activity()
        var done = 0
        store.updateData { it.copy(rateUsStatus = RateUsStatus.RATED) }
        // With RATED, no fragment is added, yet onDone still runs: the first count.
        prompt(activity) { done++ }
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        store.updateData { it.copy(rateUsStatus = RateUsStatus.REVIEW) }
        // REVIEW wins over the passed DIALOG: the in-app review count becomes 1, no fragment is
        // added and onDone runs again.
        prompt(activity, RateUsMode.DIALOG) { done++ }
        assertEquals(1, store.data.value.inAppReviewCount)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        assertEquals(2, done)
        // Saved DIALOG against passed BOTTOM_SHEET: the sheet must appear, and shown fails if it
        // does not.
        store.updateData { it.copy(rateUsStatus = RateUsStatus.NONE, rateUsMode = RateUsMode.DIALOG) }
        prompt(activity, RateUsMode.BOTTOM_SHEET)
        activity.shown<RateUsBottomSheetDialogFragment>(RateUsBottomSheetDialogFragment.TAG)
    }

    /** The exit dialog's cancel finishes the activity. */
    @Test
    fun exitDialogCancelFinishes() {
        val activity = activity()
        ExitDialogFragment().show(activity.supportFragmentManager, ExitDialogFragment.TAG)
        idle()
        activity.shown<ExitDialogFragment>(ExitDialogFragment.TAG).requireBinding().cancelButton.performClick()
        // No idle is needed here because the cancel click finishes the activity directly.
        assertTrue(activity.isFinishing)
    }

    /**
     * Builds the service with the intent and runs create and onStartCommand; it returns every
     * notification posted so far, since the list is never cleared between calls.
     */
    private fun push(intent: Intent): List<Notification> {
        Robolectric.buildService(JedyMessagingService::class.java, intent).create().startCommand(0, 1)
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    }

    /**
     * The title and body travel under the messaging library's gcm.n keys.
     */
    private fun message() = Intent("com.google.firebase.MESSAGING_EVENT")
        .putExtra("gcm.n.title", "Charged").putExtra("gcm.n.body", "Battery is full")

    /** A push message shows its title and body on the push channel; a new token is kept. */
    @Test
    fun pushShowsMessageAndKeepsToken() {
        // POST_NOTIFICATIONS must be granted or the message is dropped, as
        // pushDroppedWithoutPermission shows.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val shown = push(message()).single()
        assertEquals("Charged", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Battery is full", shown.extras.getString(Notification.EXTRA_TEXT))
        // The notification goes on the push_messages channel with ic_logo as its small icon.
        assertEquals("push_messages", shown.channelId)
        assertEquals(R.drawable.ic_logo, shown.smallIcon.resId)
        // A NEW_TOKEN intent carries the new token, which the service saves in the "push"
        // preferences.
        push(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "abc"))
        val token = { app.getSharedPreferences("push", 0).getString("token", null) }
        // The token is written off the test thread, so this polls for up to 100 × 50 ms = 5 s.
        repeat(100) { if (token() == null) Thread.sleep(50) }
        assertEquals("abc", token())
    }

    /** Not allowed to notify: the message is dropped. */
    @Test
    fun pushDroppedWithoutPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertTrue(push(message()).isEmpty())
    }

    /** Without the icon meta-data the app's own icon is used, so the notification stays valid. */
    @Test
    fun pushWithoutIconMetaDataUsesAppIcon() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Removes the default icon entry from the package info the package manager shadow holds,
        // so the service must fall back to the app icon.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
            .remove("com.google.firebase.messaging.default_notification_icon")
        assertEquals(R.drawable.ic_logo, push(message()).single().smallIcon.resId)
    }
}
