// Stand-in for FloatingX's helper/config class (the settings of one floating view) under the name the
// app imports, helper.FloatingConfig.
package helper

import android.view.View
import com.petterp.floatingx.assist.FxGravity

open class FloatingConfig {
    var layoutView: View? = null
    var gravity: FxGravity = FxGravity.LEFT_OR_TOP
    var offsetX: Float = 0f
    var offsetY: Float = 0f
    var topBorderMargin: Int = 0
    var bottomBorderMargin: Int = 0
    var edgeOffset: Int = 0
    var enableEdgeAdsorption: Boolean = true
}
