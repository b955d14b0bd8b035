/*
 * Builds a vertical title bar from an inflated layout with left, middle and right slots and an
 * underline, and fills it from a Builder. The constructor looks up the slots and then applies a
 * default Builder, so a new bar already has the back button and the line. Each later
 * setTitleBarBuilder call rebuilds the left and middle slots from scratch. The right slot changes
 * only through setRight.
 */
package com.ixvatia.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ixvatia.titlebar.template.TitleLeftTemplateBack
import com.ixvatia.titlebar.template.TitleMiddleTemplate

/**
 * Page title bar: a back button on the left, the title (or a custom view) in the middle, optional
 * slot views on the right, and an underline. Set up through [setTitleBarBuilder].
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Slot containers looked up in init; findViewById gives null when the layout lacks the id, and
     * then the setters below do nothing for that slot.
     */
    var leftLayout: ViewGroup? = null
        private set
    var middleLayout: ViewGroup? = null
        private set
    var rightLayout: ViewGroup? = null
        private set
    private var line: View? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.title_bar_root_layout, this, true)
        leftLayout = findViewById(R.id.title_bar_left_ll)
        middleLayout = findViewById(R.id.title_bar_middle_ll)
        rightLayout = findViewById(R.id.title_bar_right_ll)
        line = findViewById(R.id.title_line)
        // The default Builder applied below sets the same default colour again.
        setBackgroundColor(ContextCompat.getColor(context, R.color.title_bar_default_bg))
        setTitleBarBuilder(Builder())
    }

    fun setTitleBarBuilder(builder: Builder) {
        // A Builder without titleBackgroundColor falls back to the default colour, so reapplying a
        // builder resets any colour set earlier.
        setBackgroundColor(builder.backgroundColor ?: ContextCompat.getColor(context, R.color.title_bar_default_bg))
        line?.visibility = if (builder.showLine) View.VISIBLE else View.GONE
        // The left slot is cleared first so that repeated calls don't stack back buttons; with
        // showBack false it stays empty.
        leftLayout?.removeAllViews()
        if (builder.showBack) {
            leftLayout?.addView(TitleLeftTemplateBack(context, builder.leftClickListener))
        }
        // A customView takes the place of the title; otherwise a text template is built from the
        // bar's title size and text colour resources.
        val middle = builder.customView ?: TitleMiddleTemplate(
            context,
            builder.title,
            resources.getDimension(R.dimen.title_bar_title_text_size),
            ContextCompat.getColor(context, R.color.title_bar_middle_text_color),
            null
        )
        setMiddle(middle)
    }

    fun setMiddle(view: View) {
        val middle = middleLayout ?: return
        middle.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        // The middle view fills the slot in both directions.
        middle.addView(view, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setRight(view: View) {
        val right = rightLayout ?: return
        right.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        // Unlike setMiddle, the right view keeps its own layout params.
        right.addView(view)
    }

    /**
     * Collects the options for setTitleBarBuilder; the setters return the builder so calls can
     * chain, and the fields are read-only from outside.
     */
    class Builder {
        var title: String? = null
            private set
        var backgroundColor: Int? = null
            private set
        var customView: View? = null
            private set
        var showLine: Boolean = true
            private set
        var showBack: Boolean = true
            private set
        var leftClickListener: OnClickListener? = null
            private set

        fun title(title: String?): Builder = apply { this.title = title }

        /** A colour value (not a resource id). */
        fun titleBackgroundColor(color: Int): Builder = apply { backgroundColor = color }

        /** Replaces the title text in the middle slot. */
        fun customView(view: View?): Builder = apply { customView = view }

        fun showLine(show: Boolean): Builder = apply { showLine = show }

        fun showBack(show: Boolean): Builder = apply { showBack = show }

        /** The back button's visibility (View.VISIBLE shows it). */
        fun visibility(visibility: Int): Builder = showBack(visibility == View.VISIBLE)

        /** Replaces the back button's default (finishing the activity). */
        fun setLeftClickListener(listener: OnClickListener?): Builder = apply { leftClickListener = listener }
    }
}
