package app.util2

/**
 * Called when a clickable segment of a text set by setClickableText is tapped, with the segment's
 * text and its position among the clickable segments.
 */
interface ClickableSpanListener {
    fun onClick(text: String, index: Int)
}
