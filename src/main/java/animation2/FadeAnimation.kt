/*
 * Builds a linear fade-in animator that moves a view's alpha from a configurable start value
 * (fully transparent by default) up to fully opaque, over 300 ms unless another duration is given.
 */
package animation2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeAnimation @JvmOverloads constructor(
    private val duration: Long = 300L,
    private val startAlpha: Float = DEFAULT_ALPHA,
) : ViewAnimationFactory {

    companion object {
        const val DEFAULT_ALPHA = 0.0F
    }

    private val interpolator: LinearInterpolator = LinearInterpolator()

    override fun createAnimator(target: View): Animator {
        // Each call returns a new animator bound to the target, while the one interpolator
        // instance is shared by all of them.
        return ObjectAnimator.ofFloat(target, "alpha", startAlpha, 1f).apply {
            this.duration = this@FadeAnimation.duration
            this.interpolator = this@FadeAnimation.interpolator
        }
    }
}
