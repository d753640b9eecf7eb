/*
 * Coroutine body, as a state machine, that rewrites ChargingLaunchActivity's charging time text
 * with the current time and date, then waits one second and repeats until the delay throws, for
 * example on cancellation.
 */
package app.battery

import kotlinx.coroutines.CoroutineScope
import coroutines.CoroutineUtils
import com.calnonex.battery.charging.animation.activity.ChargingLaunchActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import coroutines.SuspendLambda

class ClockUpdater(private val activity: ChargingLaunchActivity, completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    private var state: Int = 0

    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> = ClockUpdater(activity, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as ClockUpdater).invokeSuspend(Unit)
        return COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        // States 0 and 1 run the same loop, since nothing is kept across a suspension.
        if (state != 0 && state != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        CoroutineUtils.throwOnFailure(result)
        while (true) {
            val systemTime = Date()
            // Time in 12-hour form with seconds and AM/PM on the first line, day-month-year on the
            // second; the formatter is rebuilt each tick using the default locale.
            val newText = SimpleDateFormat("hh:mm:ss a\ndd-MM-yyyy", Locale.getDefault()).format(systemTime)
            activity.chargingTimeTxt.text = newText
            state = 1
            if (CoroutineUtils.delay(1000L, this) == coroutineSuspended) {
                return coroutineSuspended
            }
        }
    }
}
