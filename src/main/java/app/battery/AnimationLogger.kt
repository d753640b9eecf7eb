/*
 * Animator listener whose only effect is an info log when an animation starts; the kind given at
 * construction switches that log off when it is 0.
 */
package app.battery

import android.animation.Animator
import android.util.Log

class AnimationLogger(private val kind: Int) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            // Any nonzero kind, not just 1, turns the start log on.
            0 -> {}
            else -> {

                Log.i("Sample MovingImageView", "Start")
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }


}
