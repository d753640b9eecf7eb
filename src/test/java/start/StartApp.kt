/*
 * Provides the launcher walk, the looper settling and the text collection that StartTest and
 * WallpaperTest reuse, plus a start test that prints the front activity and renders it to a PNG.
 * launch builds each started activity in turn and calls settle after each, so delayed hand-overs
 * are posted before the next intent is read.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): starts the app under Robolectric as the system would: the Application from the
 * manifest, then the launcher activity, following every activity the app starts and letting its delays run.
 * Prints the activity in front and its texts, and writes target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val front = launch()
        println("Activity in front: ${front.javaClass.name}")
        texts(front.window.decorView).forEach { println("  text: $it") }
        val root = front.window.decorView
        // Bitmap.createBitmap throws for a zero width or height, so a root not yet measured still
        // gets a 1×1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative path, resolved against the test run's working directory; outputStream throws if
        // the target folder is missing.
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to ${png.absolutePath}")
    }

    companion object {
        /** Starts the launcher activity and follows the activities it starts; returns the one in front. */
        fun launch(maxSteps: Int = 10): Activity {
            val app = RuntimeEnvironment.getApplication()
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var front: Activity? = null
            var steps = 0
            // steps++ < maxSteps allows at most maxSteps activities, 10 by default, so activities
            // that keep starting each other cannot loop forever.
            while (intent != null && steps++ < maxSteps) {
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                front = Robolectric.buildActivity(cls, intent).setup().get()
                settle()
                // The application's queue is checked first, then the front activity's own record
                // of what it started.
                intent = shadowOf(app).nextStartedActivity ?: shadowOf(front).nextStartedActivity
                // An intent without a component, such as an implicit one, cannot be built here and
                // ends the walk.
                if (intent?.component == null) intent = null
            }
            // Throws if the package has no launch intent, since then no activity was built.
            return front!!
        }

        /** Lets the main looper's delays and background work run for a few seconds. */
        fun settle() {
            // Each of six rounds sleeps 100 ms of real time for background threads, then moves the
            // main looper's clock on by a second, running tasks due by then; about six seconds of
            // delays in all.
            repeat(6) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            }
        }

        /**
         * A view that is not VISIBLE hides its whole subtree; blank texts are dropped, other leaf
         * views add nothing, and texts come in tree order.
         */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
