/*
 * Parcelable wrapper around an optional list of SseEventItem.AgentThinking details.
 */
package com.ixvatia.sse.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AgentThinkingObj(
    val details: List<SseEventItem.AgentThinking>? = null,
): Parcelable
