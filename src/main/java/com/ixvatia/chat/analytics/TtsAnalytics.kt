/*
 * Reports one analytics event per read-aloud button press, each under its own event name and with
 * an empty parameter object.
 */
package com.ixvatia.chat.analytics

import app.config.AnalyticsReporter
import org.json.JSONObject

/** Events of the read-aloud pop's buttons. */
object TtsAnalytics {
    fun trackTtsPause() = report("chat_tts_pause")

    fun trackTtsResume() = report("chat_tts_resume")

    fun trackTtsStop() = report("chat_tts_stop")

    fun trackTtsStopLoading() = report("chat_tts_stop_loading")

    fun trackTtsClose() = report("chat_tts_close")

    private fun report(name: String) {
        AnalyticsReporter.reportEvent(name, JSONObject())
    }
}
