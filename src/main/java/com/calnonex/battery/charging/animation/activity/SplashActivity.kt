/*
 * Splash screen that sets up Firebase Remote Config and starts the app's startup work. It applies
 * settings with no minimum fetch interval, parses the defaults XML into a key/value map, puts that
 * map in the defaults cache, then fetches and applies with a listener tied to this activity.
 * Meanwhile SplashInflateCoroutine runs in lifecycleScope and StartupFlow.run gets a
 * StartupCallback. The Lottie view is made visible on each resume.
 */
package com.calnonex.battery.charging.animation.activity

import app.core.SplashInflateCoroutine
import app.core.SessionManager
import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import bridges.StartupCallback
import callbacks.SharedCallback
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.tasks.Tasks
import com.calnonex.battery.charging.animation.AppClass
import com.calnonex.battery.charging.animation.R
import com.google.firebase.remoteconfig.internal.ConfigContainer
import kotlinx.coroutines.launch
import com.google.firebase.concurrent.DirectExecutor
import com.google.firebase.FirebaseApp
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import com.google.firebase.remoteconfig.RemoteConfigComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import shared.TaskCallable
import shared.TaskCompleteListener
import startup.StartupFlow
import animation.PrefHelper
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    lateinit var spAnim: LottieAnimationView

    lateinit var prefHelper: PrefHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        enableEdgeToEdge()

        val mainLayout = findViewById<View>(R.id.mainLayout)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, SharedCallback(26))

        prefHelper = PrefHelper.getInstance(this)
        spAnim = findViewById(R.id.sp_anim)
        val appClass = AppClass.appClassRef.get()

        // Remote config: no minimum fetch interval, defaults from XML, then fetch and activate
        val remoteConfig = FirebaseApp.getInstance().get(RemoteConfigComponent::class.java).getDefault()
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // With an interval of zero, fetches are not served from cached values, whatever their age.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L)
        val settings = FirebaseRemoteConfigSettings(settingsBuilder)
        // Runs on the Remote Config executor without being awaited, so the later calls are not
        // ordered after it.
        Tasks.call(remoteConfig.executor, TaskCallable(1, remoteConfig, settings))

        // Read key/value entries from the defaults XML
        val context = remoteConfig.context
        val defaultsMap = HashMap<String, String>()
        try {
            val resources = context.resources
            if (resources == null) {
                Log.e(
                    "FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML."
                )
            } else {
                // Expects entries shaped like <entry><key>k</key><value>v</value></entry> inside
                // the document.
                val xml: XmlPullParser = resources.getXml(R.xml.remote_config_defaults)
                var eventType = xml.eventType
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                // tagName tracks the open tag so text is captured only inside key or value. At
                // </entry>, a complete pair is stored and both are reset; for example
                // <entry><key>a</key><value>1</value></entry> gives defaultsMap["a"] = "1". An
                // entry missing either part is logged and dropped, and a repeated key keeps its
                // last value. Resetting tagName on every END_TAG makes the text between tags skip
                // the TEXT branch.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.name == "entry") {
                            if (key != null && value != null) {
                                defaultsMap[key] = value
                            } else {
                                Log.w(
                                    "FirebaseRemoteConfig",
                                    "An entry in the defaults XML has an invalid key and/or value tag."
                                )
                            }
                            key = null
                            value = null
                        }
                        tagName = null
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        when (tagName) {
                            "key" -> key = xml.text
                            "value" -> value = xml.text
                            else -> Log.w(
                                "FirebaseRemoteConfig",
                                "Encountered an unexpected tag while parsing the defaults XML."
                            )
                        }
                    }
                    eventType = xml.next()
                }
            }
        } catch (e: XmlPullParserException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }

        // If the map cannot become a JSONObject, defaults is null and the cache write is skipped.
        val defaults = try {
            val builder = ConfigContainer.newBuilder()
            builder.configs = JSONObject(defaultsMap)
            builder.build()
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            Tasks.forResult<Void?>(null)
            null
        }
        if (defaults != null) {
            remoteConfig.defaultsCache.put(defaults).onSuccessTask(DirectExecutor.INSTANCE, SharedCallback(7))
        }
        // The listener overload that takes an Activity is removed when this activity stops.
        remoteConfig.fetchAndApply().addOnCompleteListener(this, TaskCompleteListener(7, this, remoteConfig))

        val startupManager = SessionManager.getInstance(this)
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch { SplashInflateCoroutine(startupManager, this@SplashActivity).invoke() }

        StartupFlow.run(this, StartupCallback(4, startupManager, this))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first one.
        spAnim.visibility = View.VISIBLE
    }
}
