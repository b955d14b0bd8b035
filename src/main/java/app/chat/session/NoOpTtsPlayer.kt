/*
 * Implements TtsPlayer with no behavior at all. It reports not playing, the default state, empty
 * text and no voice or error, and ignores every listener, start, stop and state call, while
 * members with interface defaults keep them.
 */
package app.chat.session

class NoOpTtsPlayer : TtsPlayer {
   override fun isPlaying(): Boolean = false
   override fun getState(): TtsState = TtsState.Default
   override fun getText(): String = ""
   override fun getVoiceId(): String? = null
   
   override fun addListener(callback: SessionListener) {
   }
   
   override fun destroy() {
   }
   
   override fun removeListener(callback: SessionListener) {
   }
   
   /**
    * The new state is dropped, so getState keeps returning TtsState.Default after any call.
    */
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
   
   override fun getError(): TtsError? = null
}
