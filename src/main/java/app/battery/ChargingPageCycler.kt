/*
 * Coroutine body, written as an explicit state machine, that cycles the charging screen's
 * animation images. It waits 20 seconds, then on each pass advances ChargingLaunchActivity's
 * imageIndex, loads that image and restarts the moving animator before waiting again. The scope
 * field carries the CoroutineScope across suspensions, and state records whether the body is
 * starting or resuming. The loop ends only when the scope is inactive or the delay throws.
 */
package app.battery

import kotlinx.coroutines.CoroutineScope
import coroutines.CoroutineUtils
import kotlinx.coroutines.isActive
import com.calnonex.battery.charging.animation.activity.ChargingLaunchActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import coroutines.SuspendLambda

class ChargingPageCycler(
    private val activity: ChargingLaunchActivity,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 on first entry, 1 when resumed after a delay; any other value means resume without invoke
     * and throws.
     */
    private var state: Int = 0
    private var scope: Any? = null

    override fun create(
        value: Any?,
        completion: Continuation<Any?>,
    ): Continuation<Any?> {
        val instance = ChargingPageCycler(activity, completion)
        instance.scope = value
        return instance
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? = (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as ChargingPageCycler).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        val scope: CoroutineScope
        when (state) {
            0 -> {
                CoroutineUtils.throwOnFailure(result)
                scope = this.scope as CoroutineScope
                if (!scope.isActive) {
                    return Unit
                }
                this.scope = scope
                state = 1
                // If delay completes without suspending, execution falls through into the loop
                // instead of returning.
                if (CoroutineUtils.delay(20000L, this) == coroutineSuspended) return coroutineSuspended
            }
            1 -> {
                scope = this.scope as CoroutineScope
                CoroutineUtils.throwOnFailure(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        while (true) {
            activity.apply {
                // With fewer than two files there is nothing to rotate, so a running animation job
                // is cancelled; a single file is still reloaded below.
                if (animationFiles == null || animationFiles!!.isEmpty() || animationFiles!!.size == 1) {
                    if (animationJob != null && animationJob!!.isActive) {
                        animationJob?.cancel(null)
                    }
                }
                // A null list counts as empty, so nothing is switched.
                if ((animationFiles?.size ?: 0) > 0) {
                    // Example: with 3 files and imageIndex 2, the index wraps to 0.
                    imageIndex = (imageIndex + 1) % animationFiles!!.size
                    loadImage(imageIndex)
                    image.movingAnimator.start()
                }
            }
            if (!scope.isActive) {
                return Unit
            }
            this.scope = scope
            state = 1
            if (CoroutineUtils.delay(20000L, this) == coroutineSuspended) return coroutineSuspended
        }
    }
}
