package com.ixvatia.core_third.ys_speech_engine

import android.os.Bundle

/**
 * Messages of one recognition session, on the main thread: 1 recording started, 2 recording stopped,
 * 3 volume ("volume"), 4 final result ("result", and the recorded PCM as "original_data"),
 * 5 error ("code", "message").
 */
interface SpeechEngineCallback {
    fun onEngineMessage(type: Int, data: Bundle?)

    fun log(tag: String, msg: String)
}
