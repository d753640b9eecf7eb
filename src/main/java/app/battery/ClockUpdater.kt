package app.battery

import H6.o_2
import R6.A_2
import R6.B_2
import com.calnonex.battery.charging.animation.activity.ChargingLaunchActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import t6.w_2
import x6.c_2
import y6.a_2
import app.shared.g_2

class ClockUpdater(private val activity: ChargingLaunchActivity, completion: c_2?) : g_2(2, completion), o_2 {
    private var state: Int = 0

    override fun create(value: Any?, completion: c_2): c_2 = ClockUpdater(activity, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1 as A_2, p2 as c_2) as ClockUpdater).invokeSuspend(w_2.a)
        return a_2.COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = a_2.COROUTINE_SUSPENDED
        // Only states 0 and 1 are valid resume points.
        if (state != 0 && state != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        t6.a_2.e(result)
        while (true) {
            val systemTime = Date()
            // The formatter is rebuilt on each tick with the current default locale: 12-hour time
            // with an AM/PM marker on the first line and day-month-year on the second.
            val newText = SimpleDateFormat("hh:mm:ss a\ndd-MM-yyyy", Locale.getDefault()).format(systemTime)
            activity.chargingTimeTxt.text = newText
            state = 1
            // The clock refreshes once a second and only stops when the coroutine is not resumed.
            if (B_2.i(1000L, this) == coroutineSuspended) {
                return coroutineSuspended
            }
        }
    }
}
