/*
 * Moves a view horizontally from one root-view width to the left of its resting place back to
 * translationX 0, with a 1.8-factor decelerating ease over 400 ms by default.
 */
package animation2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class SlideOutLeftAnimation @JvmOverloads constructor(
    private val duration: Long = 400L,
) : ViewAnimationFactory {

    private val interpolator: DecelerateInterpolator = DecelerateInterpolator(1.8f)

    override fun createAnimator(target: View): Animator {
        // The negated root width is read at build time; a 1080-pixel root starts the view at
        // -1080.
        return ObjectAnimator.ofFloat(target, "translationX", -target.rootView.width.toFloat(), 0f).apply {
            this.duration = this@SlideOutLeftAnimation.duration
            this.interpolator = this@SlideOutLeftAnimation.interpolator
        }
    }
}
