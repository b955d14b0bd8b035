// Stand-in for FloatingX's FxGravity (com.petterp.floatingx.assist): the corner a floating view starts in.
package com.petterp.floatingx.assist

import android.view.Gravity

enum class FxGravity(val value: Int) {
    LEFT_OR_TOP(Gravity.START or Gravity.TOP),
    RIGHT_OR_BOTTOM(Gravity.END or Gravity.BOTTOM),
}
