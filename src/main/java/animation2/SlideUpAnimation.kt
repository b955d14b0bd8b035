/*
 * Slides a view up from its own measured height below its resting place to translationY 0, with a
 * 1.3-factor decelerating ease over 400 ms by default.
 */
package animation2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class SlideUpAnimation @JvmOverloads constructor(
    private val duration: Long = 400L,
) : ViewAnimationFactory {

    private val interpolator: DecelerateInterpolator = DecelerateInterpolator(1.3f)

    override fun createAnimator(target: View): Animator {
        // measuredHeight is read when the animator is built, so an unmeasured view starts at 0 and
        // does not move.
        return ObjectAnimator.ofFloat(target, "translationY", target.measuredHeight.toFloat(), 0f).apply {
            this.duration = this@SlideUpAnimation.duration
            this.interpolator = this@SlideUpAnimation.interpolator
        }
    }
}
