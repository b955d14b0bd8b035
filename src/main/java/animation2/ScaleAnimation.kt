/*
 * Builds a decelerating grow-in animator that scales a view's X and Y together from a start factor
 * (half size by default) up to full size, over 300 ms unless another duration is given.
 */
package animation2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class ScaleAnimation @JvmOverloads constructor(
    private val duration: Long = 300L,
    private val startScale: Float = DEFAULT_START_SCALE,
) : ViewAnimationFactory {

    companion object {
        const val DEFAULT_START_SCALE = 0.5F
    }

    private val interpolator: DecelerateInterpolator = DecelerateInterpolator()

    override fun createAnimator(target: View): Animator {
        val scaleX = ObjectAnimator.ofFloat(target, "scaleX", startScale, 1f)
        val scaleY = ObjectAnimator.ofFloat(target, "scaleY", startScale, 1f)
        return AnimatorSet().apply {
            this.duration = this@ScaleAnimation.duration
            this.interpolator = this@ScaleAnimation.interpolator
            // Duration and interpolator are set on the set, which passes them to both child
            // animators, so with 0.5 each axis goes 0.5 → 1.0 in step.
            play(scaleX).with(scaleY)
        }
    }
}
