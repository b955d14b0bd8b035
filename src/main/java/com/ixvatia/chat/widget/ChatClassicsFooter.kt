/*
 * Turns the SmartRefresh classic footer into a centred time-only footer when it is inflated from
 * XML. The one-argument constructor keeps the parent's layout unchanged.
 */
package com.ixvatia.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * 自定义经典加载效果
 */
class ChatClassicsFooter : ClassicsFooter {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        this.mTitleText.visibility = View.GONE

        this.mProgressView.visibility = View.GONE

        val lastTime = this.mLastTime.layoutParams

        // The rules are changed only for RelativeLayout params. The vertical and left/start
        // anchors are removed so CENTER_IN_PARENT alone positions the text. Reassigning the params
        // applies the change.
        if (lastTime is RelativeLayout.LayoutParams) {
            //修改布局居中显示
            lastTime.addRule(RelativeLayout.CENTER_IN_PARENT)

            lastTime.removeRule(RelativeLayout.CENTER_VERTICAL)
            lastTime.removeRule(RelativeLayout.LEFT_OF)
            lastTime.removeRule(RelativeLayout.START_OF)

            this.mLastTime.layoutParams = lastTime
        }
    }
}
