/*
 * Abstract LinearLayout base for views that show a coin count; subclasses define how
 * updateCoinCount refreshes it.
 */
package com.ixvatia.router.coins

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

abstract class ACoinCountView(
    context: Context,  attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    abstract fun updateCoinCount()
}
