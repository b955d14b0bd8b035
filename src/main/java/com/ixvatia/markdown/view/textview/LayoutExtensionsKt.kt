package com.ixvatia.markdown.view.textview

import android.text.Layout

/** No additional vertical padding added by the system (spacingAdd). */
const val DEFAULT_SPACING_ADD: Float = 0.0f

/** No line height multiplier applied by the system (spacingMultiplier). */
const val DEFAULT_SPACING_MULTIPLIER: Float = 1.0f

/**
 * Gets the logical height of a line by calculating the difference between
 * the top of the current line and the top of the next line.
 *
 * This differs from getLineBottom() which returns the actual physical bottom
 * including line spacing and other adjustments.
 */
internal fun Layout.getLineHeight(line: Int): Int = getLineTop(line + 1) - getLineTop(line)

/**
 * Gets the bottom Y coordinate of a line with line spacing compensation.
 *
 * This method calculates the "purly text" bottom position:
 * 1. Gets the physical bottom using [getLineBottom]
 * 2. If lineSpacing is customized (spacingAdd != 0 or multiplier != 1) and this is not the last line,
 *    subtracts the additional line spacing (approximate) to return only text height.
 *
 * Used for underline positioning where we want to place the line
 * right below the text baseline, not at the bottom of the spaced line.
 *
 * @param line The line number (0-based)
 * @return The Y coordinate of the line's bottom, excluding line spacing if customized.
 */
internal fun Layout.getLineBottomWithoutSpacing(line: Int): Int {
    // Example: multiplier 1.2, spacingAdd 6, line height 60. The original height is (60 − 6) / 1.2
    // = 45, so the extra spacing is 15 and the bottom moves up by 15.
    var bottom = getLineBottom(line)

    // The last line is returned unadjusted.
    val isLastLine = line == lineCount - 1
    var additional = spacingAdd
    val multiplier = spacingMultiplier

    // Only adjust if line spacing is customized via system API (android:lineSpacingMultiplier etc.)
    if ((additional != DEFAULT_SPACING_ADD || multiplier != DEFAULT_SPACING_MULTIPLIER) && !isLastLine) {

        // Calculate original spacing added by system using the multiplier.
        // If multiplier was used, getLineHeight() includes the expanded spacing.
        if (multiplier.compareTo(DEFAULT_SPACING_MULTIPLIER) != 0) {
            // Safe for any non-last line, because getLineTop(line + 1) stays within the layout.
            val lineHeight = getLineHeight(line)
            // originalHeight = (MeasuredHeight - spacingAdd) / multiplier
            // additionalSpacing = MeasuredHeight - originalHeight
            additional = lineHeight - (lineHeight - additional) / multiplier
        }

        // Truncates toward zero after the float subtraction.
        bottom = (bottom - additional).toInt()
    }

    return bottom
}

/**
 * Gets the bottom Y coordinate of a line, trimmed for the last line if added padding.
 */
internal fun Layout.getLineBottomTrimmed(line: Int): Int {
    val bottom = getLineBottomWithoutSpacing(line)
    // bottomPadding applies only to the last line.
    val padding = if (line == lineCount - 1) bottomPadding else 0
    return bottom - padding
}

/**
 * Gets the top Y coordinate of a line, adjusted for padding.
 */
internal fun Layout.getLineTopWithPadding(line: Int): Int {
    val top = getLineTop(line)
    val padding = if (line == 0) topPadding else 0
    return top - padding
}
