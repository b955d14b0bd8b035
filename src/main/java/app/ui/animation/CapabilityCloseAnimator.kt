/*
 * Expands or collapses a section: ExpandCollapseUtils handles the content and the divider, and the
 * close icon turns to 0° when expanded or 90° when collapsed, either animated or set at once.
 */
package app.ui.animation

import android.view.View
import android.widget.ImageView
import com.ixvatia.chat.ui.chat.rv.answer.ExpandCollapseUtils

object CapabilityCloseAnimator {

fun animateCloseIcon(
    expanded: Boolean,
    animated: Boolean,
    contentLayout: View,
    capabilityClose: ImageView,
    bottomLine: View,
    duration: Long = 300
) {

    // 内容与分隔线
    ExpandCollapseUtils.toggleContent(
        expanded,
        animated,
        contentLayout,
        capabilityClose,
        bottomLine,
        duration
    )

    // 旋转箭头
    val toRot = if (expanded) 0f else 90f
    // Stops any rotation still running, so it cannot keep overriding the new target after a quick
    // re-toggle.
    capabilityClose.animate().cancel()
    if (animated) {
        capabilityClose.animate().rotation(toRot).setDuration(duration).start()
    } else {
        capabilityClose.rotation = toRot
    }
}
}
