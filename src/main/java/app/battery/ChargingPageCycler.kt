package app.battery

import H6.o_2
import R6.A_2
import R6.B_2
import kotlinx.coroutines.isActive
import com.calnonex.battery.charging.animation.activity.ChargingLaunchActivity
import t6.w_2
import x6.c_2
import y6.a_2
import app.shared.g_2

/**
 * A resumable loop: state 0 is the first run and 1 follows each 20-second delay; scope sits in a
 * field so it survives suspension.
 */
class ChargingPageCycler(
    private val activity: ChargingLaunchActivity,
    completion: c_2?,
) : g_2(2, completion), o_2 {
    private var state: Int = 0
    private var scope: Any? = null

    override fun create(
        value: Any?,
        completion: c_2,
    ): c_2 {
        val instance = ChargingPageCycler(activity, completion)
        instance.scope = value
        return instance
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? = (create(p1 as A_2, p2 as c_2) as ChargingPageCycler).invokeSuspend(w_2.a)

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = a_2.COROUTINE_SUSPENDED
        val scope: A_2
        when (state) {
            0 -> {
                t6.a_2.e(result)
                scope = this.scope as A_2
                // If the scope's job is already inactive, the loop never starts and no image is
                // switched.
                if (!scope.isActive) {
                    return w_2.a
                }
                this.scope = scope
                state = 1
                if (B_2.i(20000L, this) == coroutineSuspended) return coroutineSuspended
            }
            1 -> {
                scope = this.scope as A_2
                t6.a_2.e(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        while (true) {
            activity.apply {
                // With zero or one file there is nothing to cycle, so a running animation job is
                // cancelled.
                if (animationFiles == null || animationFiles!!.isEmpty() || animationFiles!!.size == 1) {
                    if (animationJob != null && animationJob!!.isActive) {
                        animationJob?.cancel(null)
                    }
                }
                // A null list counts as empty, so nothing is switched.
                if ((animationFiles?.size ?: 0) > 0) {
                    // The index wraps around; with 3 files it moves 0, 1, 2, 0.
                    imageIndex = (imageIndex + 1) % animationFiles!!.size
                    loadImage(imageIndex)
                    image.movingAnimator.start()
                }
            }
            // Cancellation is checked after every switch, before sleeping again.
            if (!scope.isActive) {
                return w_2.a
            }
            this.scope = scope
            state = 1
            if (B_2.i(20000L, this) == coroutineSuspended) return coroutineSuspended
        }
    }
}
