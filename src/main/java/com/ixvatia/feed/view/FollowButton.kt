package com.ixvatia.feed.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The follow button of a card's author: shows [buttonText]; selected while followed.
 */
class FollowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    var buttonText: CharSequence
        get() = text
        set(value) {
            text = value
        }

    fun setFollowed(followed: Boolean) {
        isSelected = followed
    }
}
