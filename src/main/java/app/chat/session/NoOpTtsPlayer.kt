package app.chat.session

/**
 * Accepts every call and does nothing. Reports not playing, default state, no voice and no error.
 */
class NoOpTtsPlayer : TtsPlayer {
   override val isPlaying: Boolean
      get() = false
   override val state: TtsState
      get() = TtsState.Default
   /**
    * Narrows the nullable text to a non-null empty string.
    */
   override val text: String
      get() = ""
   override val voiceId: String?
      get() = null
   
   override fun addListener(callback: SessionListener) {
   }
   
   override fun destroy() {
   }
   
   override fun removeListener(callback: SessionListener) {
   }
   
   override fun setState(newState: TtsState) {
   }
   
   override fun setVoiceType(voiceType: String) {
   }
   
   override fun start(text: String?, interrupt: Boolean, reset: Boolean, autoPlay: Boolean) {
   }
   
   override fun stop(clear: Boolean) {
   }
   
   override fun addProgressListener(callback: ChatCallback) {
   }
   
   override val error: TtsError?
      get() = null
}
