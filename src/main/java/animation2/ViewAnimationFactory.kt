package animation2

import android.animation.Animator
import android.view.View

/** Builds the animator that brings a view in (fade, scale, slide). */
interface ViewAnimationFactory {
    fun createAnimator(target: View): Animator
}
