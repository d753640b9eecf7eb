/*
 * Collects Animator steps and hands them to the ScrollAnimator's animatorSet, which runs them one
 * after another.
 */
package sequencing

import android.animation.Animator
import animation.ScrollAnimator

/** Pan steps played one after another on the animator's set. */
class AnimationSequence(private val animator: ScrollAnimator) {
    val steps: MutableList<Animator> = ArrayList()

    /** Adds the pan back to the left edge between two moves (the queued path ends where it began). */
    fun then(): AnimationSequence = apply { steps.add(animator.createHorizontalAnimator(animator.totalDistance, 0f)) }

    fun start() {
        // playSequentially takes only the steps present at this point, so call start after the
        // last then().
        animator.animatorSet.playSequentially(steps)
        animator.configure()
        animator.start()
    }
}
