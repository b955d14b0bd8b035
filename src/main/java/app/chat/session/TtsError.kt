package app.chat.session

/**
 * Which TTS service a player speaks through; ixvatia is the app's own streaming TTS
 * (core/chat/tts/stream), which reads a whole answer in one request.
 */
enum class TtsError {
    ixvatia
}
