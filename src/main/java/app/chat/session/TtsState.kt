package app.chat.session

/**
 * Where a read-aloud is: idle, waiting for audio, playing, paused, or just finished.
 */
enum class TtsState {
    Default,
    Loading,
    Playing,
    PlayPause,
    PlayEnd
}
