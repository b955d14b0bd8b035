/*
 * Parcelable agent-thinking content in which every field defaults to null, so any subset can be
 * set. @Keep keeps the class through code shrinking.
 */
package com.ixvatia.sse.data

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class AgentThinkingContent(
    val text: String? = null,
    val query: List<String>? = null,
    val code: List<String>? = null,
    val prompt: String? = null,
    val caption: String? = null,
    val size: String? = null,
    val result: AgentToolResult? = null,
    val loadingIcon: String? = null
): Parcelable
