package layout.flow

/**
 * One laid-out item for [FlowLayoutMeasurer]: its adapter index, its edges (which the measurer
 * moves) and its measured size.
 */
class LayoutItem(
    val index: Int,
    var left: Int,
    var top: Int,
    var right: Int,
    var bottom: Int,
) {
    val width: Int get() = right - left
    val height: Int get() = bottom - top
}
