package com.ixvatia.core_third.ys_speech_engine

import android.content.Context

/**
 * One recognition session: where its messages go.
 */
class SpeechSession(
    val debugMode: Boolean,
    val context: Context,
    val callback: SpeechEngineCallback
)
