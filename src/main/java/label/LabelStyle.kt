package label

import androidx.annotation.DrawableRes

/**
 * How a label in front of a text looks: its text, colour ("#RRGGBB"), weight and background.
 */
class LabelStyle {
    var labelText: String? = null
    var textColor: String? = null
    var bold: Boolean = false
    @DrawableRes
    var backgroundRes: Int = 0
}
