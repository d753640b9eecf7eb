/*
 * Moves a MovingImageView by animating its scrollX and scrollY properties through one AnimatorSet.
 * The create methods build axis or diagonal ObjectAnimators and record each one's travel distance
 * in durations, and the caller adds those animators to animatorSet. configure then turns each
 * distance into a duration and applies the listener, start delay and interpolator. start runs the
 * set. The public fields are settings that configure and start read, so they must be set before
 * those calls.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.calnonex.battery.charging.animation.utils.MovingImageView;

import java.util.ArrayList;
import java.util.List;

public final class ScrollAnimator {

    public AnimatorSet animatorSet;
    // Distance covered by each child animation, used to derive its duration.
    public ArrayList<Float> durations;

    public MovingImageView view;

    public float velocity;
    public int startPosition;
    public Animator.AnimatorListener listener;
    public long startDelay;
    public float totalDistance;
    public AccelerateDecelerateInterpolator interpolator;
    public int pixelsPerSecond;

    public boolean started;

    public ScrollAnimator(MovingImageView view) {
        this.view = view;
        animatorSet = new AnimatorSet();
        durations = new ArrayList<>();
        interpolator = new AccelerateDecelerateInterpolator();
        // Ranges in the view's pan units; one full sweep takes about 10 s.
        totalDistance = MovingImageView.RANGE;
        velocity = MovingImageView.RANGE;
        pixelsPerSecond = 100;
    }

    public int currentPosition;
    public int targetPosition;
    public boolean reversed;

    /**
     * Keeps at most one listener on the set: the previous one is removed first, and passing null
     * only clears it.
     */
    public final void setListener(Animator.AnimatorListener listener) {
        if (this.listener != null) {
            animatorSet.removeListener(this.listener);
            this.listener = null;
        }

        if (listener != null) {
            this.listener = listener;
            animatorSet.addListener(listener);
        }

    }

    public final ObjectAnimator createDiagonalAnimator(float fromX, float toX, float fromY, float toY) {
        float dx = Math.abs(fromX - toX);
        float dy = Math.abs(fromY - toY);

        // Straight-line length of the move, so a diagonal is timed by its real path; for example,
        // (0,0) to (30,40) gives 50.
        float distance = (float)Math.sqrt(dy * dy + dx * dx);

        durations.add(distance);

        // Coordinates are truncated to int because these properties take whole pixels; the
        // distance above still uses the float values.
        PropertyValuesHolder[] holders = new PropertyValuesHolder[] {PropertyValuesHolder.ofInt("scrollX", new int[] {(int)fromX, (int)toX}), PropertyValuesHolder.ofInt("scrollY", new int[] {(int)fromY, (int)toY})};
        return ObjectAnimator.ofPropertyValuesHolder(view, holders);
    }

    public final ObjectAnimator createHorizontalAnimator(float from, float to) {
        durations.add(Math.abs(from - to));
        return ObjectAnimator.ofInt(view, "scrollX", new int[] {(int)from, (int)to});
    }

    public final ObjectAnimator createVerticalAnimator(float from, float to) {
        durations.add(Math.abs(from - to));

        return ObjectAnimator.ofInt(view, "scrollY", new int[] {(int)from, (int)to});
    }

    /**
     * Child animation i is matched to durations entry i by index, so animators must be added to
     * the set in the order they were created. For example, a distance of 500 at 100 pixels per
     * second gives 500 / 100 * 1000 = 5000 ms.
     */
    public final void updateDurations(int pixelsPerSecond) {
        this.pixelsPerSecond = pixelsPerSecond;
        List childAnimations = animatorSet.getChildAnimations();

        for (int i = 0; i < childAnimations.size(); i++) {
            Animator animator = (Animator)childAnimations.get(i);
            animator.setDuration((long)(durations.get(i) / (float)this.pixelsPerSecond * 1000.0F));
        }
    }

    public final void configure() {
        // Passes the current listener back through setListener, which removes and re-adds it, so
        // it is attached only once even if configure runs again.
        setListener(listener);
        updateDurations(pixelsPerSecond);
        animatorSet.setStartDelay(startDelay);

        // A negative startPosition marks the run as reversed and leaves currentPosition as it was.
        if (startPosition < 0) {
            reversed = true;
        } else {
            this.startPosition = startPosition;
            this.currentPosition = startPosition;
            this.reversed = false;
        }

        animatorSet.setInterpolator(interpolator);
    }

    public final void start() {
        // A targetPosition of -1 starts nothing; otherwise a forward run resets currentPosition to
        // startPosition, while a reversed run keeps its current value.
        if (targetPosition != -1) {
            started = true;
            if (!reversed) {
                currentPosition = startPosition;
            }

            animatorSet.start();
        }
    }
}
