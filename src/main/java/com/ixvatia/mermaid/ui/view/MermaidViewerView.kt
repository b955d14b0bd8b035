package com.ixvatia.mermaid.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A mermaid chart view as MermaidManager reads it: the chart code, the answer it belongs to, when
 * loading started and how rendering ended.
 */
class MermaidViewerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** The answer (turn, sentence) the chart belongs to. */
    data class MermaidEventEntity(val turnId: String?, val sentenceId: String?)

    var mermaidEventEntity: MermaidEventEntity? = null
    var mermaidCode: String = ""
    var loadStartTime: Long = System.currentTimeMillis()
    var renderError: String? = null
    var renderSuccess: String? = null
}
