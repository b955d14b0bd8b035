/*
 * Holds the inputs for TtsPlayer.stream; the ids and voiceId are required, and the other fields
 * have defaults.
 */
package app.chat.session

data class TtsStreamParams(
   val conversationId: String,
   val characterId: String,
   val sentenceIdList: List<String>,
   val voiceId: String,
   val turnId: String? = null,
   val text: String? = null,
   val forceUpdate: Boolean = false,
   val ttsMode: String = "normal",
   val isAutoVoice: Boolean = false,
)
