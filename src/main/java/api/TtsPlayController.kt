/*
 * Wraps a TtsPlayer and decides when chat text pushed from outside should be spoken. The wrapped
 * player comes from the SessionHolder factory, or is a NoOpTtsPlayer when there is no factory, and
 * this controller registers itself as that player's progress listener. startPlay gates automatic
 * playback on playAllowed and player initialization. It then either streams through the player or
 * feeds text to start once enough is buffered. Most TtsPlayer calls are forwarded unchanged, while
 * the ChatCallback methods log, show toasts, report synthesis analytics and confirm links.
 * playAllowed goes back to null after a stop or a failed synthesis, so automatic playback stays
 * blocked until it is set to true again.
 */
package api

import android.app.Application
import androidx.lifecycle.LifecycleCoroutineScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.chat.analytics.ChatAnalytics
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.common.R
import com.ixvatia.common.view.DialogUtils
import com.ixvatia.router.AppRouter
import com.ixvatia.utils.SpUtils
import app.config3.RemoteConfig
import logging.logException
import org.json.JSONException
import app.chat.service.ChatSessionProviderLocator
import app.chat.session.ChatCallback
import app.chat.session.NoOpTtsPlayer
import app.chat.session.SessionHolder
import app.chat.session.SessionInfo
import app.chat.session.SessionListener
import app.chat.session.TextSplitter
import app.chat.session.TtsError
import app.chat.session.TtsPlayer
import app.chat.session.TtsState
import app.chat.session.TtsStreamParams
import timber.log.Timber
import toast.Toasts

/**
 * The default player is built with client() as its session info; if SessionHolder has no factory,
 * every playback call reaches a NoOpTtsPlayer.
 */
class TtsPlayController(
    context: Application,
    lifecycleScope: LifecycleCoroutineScope,
    useStream: Boolean,
    ttsProvider: TtsError,
    punctuationMarks: String = RemoteConfig.ttsSplitRegex,
    maxLength: Int = RemoteConfig.ttsMaxSynthesisLength,
    ttsPlayManger: TtsPlayer = SessionHolder.INSTANCE.factory
        ?.createSession(context, lifecycleScope, useStream, client(), ttsProvider)
            ?: NoOpTtsPlayer()
) : ChatCallback, TtsPlayer {

    private val application: Application = context
    private val lifecycleScope: LifecycleCoroutineScope = lifecycleScope

    private var ttsPlayer: TtsPlayer = ttsPlayManger
    private val textSplitter: TextSplitter = TextSplitter(punctuationMarks, maxLength)
    /**
     * Starts from the stored preference, false when unset. Setting the same value does nothing,
     * and switching it off stops playback.
     */
    var ttsEnabled: Boolean = SpUtils.getInstance().getBoolean("setting_switch_tts_sp_key", false)
        set(value) {
            if (field == value) return
            field = value
            if (!value) stop()
        }

    /* ---------- public API ---------- */
    val isTtsEnabled: Boolean
        get() = ttsEnabled

    /**
     * Only true lets automatic playback through; null and false both block it.
     */
    var playAllowed: Boolean? = null
    private val useStream: Boolean = useStream
    /**
     * Compared with the next item's sentenceId so automatic updates to one sentence are marked as
     * the same sentence.
     */
    var currentSentenceId: String? = null
    var analyticsListener: ChatAnalytics? = null
    private var currentItem: ChatItem? = null

    /**
     * Does nothing here; playback goes through startPlay, which calls start on the wrapped
     * player.
     */
    override fun start(text: String?, sameSentence: Boolean, isNewTurn: Boolean, fromUser: Boolean) {
    }

    /**
     * Empty string when there is no chat session.
     */
    override fun getRequestId(): String =
        ChatSessionProviderLocator.INSTANCE.chatSessionProvider?.chatSession?.sessionId ?: ""


    init {
        // Without this registration, callbacks such as synthesisEnd and failureToast from the
        // wrapped player would not reach this controller.
        ttsPlayer.addProgressListener(this);
    }

    /** 外部把可播文本推过来 */
    fun startPlay(item: ChatItem, text: String?, autoPlay: Boolean = false,isNewTurn:Boolean=false) {
        // Any exception is logged and swallowed, so a playback failure never reaches the caller.
        try {
            // Manual plays (autoPlay false) skip both gates.
            if (autoPlay) {
                if (playAllowed != true) {
                    Timber.Forest.d("startPlay>>>ttsPlay return");
                    return
                }

                if (!ttsPlayer.isInitialized()) {
                    return
                }
            }
            val sentenceId = item.sentenceId
            Timber.Forest.d("startPlay>>>-------");
            this.currentItem = item
            // True only for automatic plays of the sentence already playing. For example, a second
            // streamed update for sentence "s1" gives true, while a manual replay of "s1" gives
            // false.
            val sameSentence =autoPlay&& sentenceId==  currentSentenceId
            this.currentSentenceId = sentenceId
            // This path sends the item's ids, the current voice (empty if none) and a blank turnId
            // as null, then returns before any text splitting.
            if (ttsPlayer.getError()==TtsError.ixvatia){
                Timber.Forest.d("startPlay>>>ixvatia startStream sentenceId=$sentenceId");
                val currentVoiceId = ttsPlayer.getVoiceId() ?: ""
                val streamParams = TtsStreamParams(item.conversationId,item.botId,listOf( item.sentenceId) , currentVoiceId,item.turnId.ifBlank { null },text)
                ttsPlayer.stream(streamParams)
                return
            }
            // A new turn or a manual play hands over the whole text at once, with fromUser set to
            // the inverse of autoPlay.
            if (isNewTurn || !autoPlay) {
                ttsPlayer.start(text,sameSentence, isNewTurn,!autoPlay);
            }else{
                val preText =  ttsPlayer.getText()?:"";
                // Only the part beyond what the player already holds is checked for finished
                // sentences.
                val newText= textSplitter.removeCommonPrefix(preText,text?:"");

                 var completeSentence = textSplitter.concatSegments(newText);
                Timber.Forest.d("startPlay>>>-------");
                Timber.Forest.d("startPlay>>>text:"+text)
                Timber.Forest.d("startPlay>>>preText:"+ttsPlayer.getText());
                Timber.Forest.d("startPlay>>>newText:"+newText);
                Timber.Forest.d("startPlay>>>completeSentence:"+completeSentence);
                // No complete sentence yet and the pending text is still short: keep waiting
                if ( completeSentence.isEmpty()&&newText.length<80){
                    // With no full sentence buffered, the player stays in Loading. At 79 pending
                    // characters it keeps waiting, but at 80 it starts even without a full
                    // sentence.
                    ttsPlayer.setState(TtsState.Loading);
                    return;
                }

                // The full text is passed, not just the new tail.
                ttsPlayer.start(text,sameSentence, isNewTurn,!autoPlay);
            }
        }catch (e:Exception){
            e.printStackTrace();
            e.logException();
        }
    }

    /**
     * Blank or null text is not logged.
     */
    override fun onThinking(text: String?) {
        if (!text.isNullOrBlank()) Timber.Forest.d(text)
    }

    override fun onAnswer(text: String?) {
        if (!text.isNullOrBlank()) Timber.Forest.d(text)
    }

    override fun onPlainText(text: String?) {
        if (!text.isNullOrBlank()) Timber.Forest.d(text)
    }

    override fun getError(): TtsError? {
        return ttsPlayer.getError()
    }

    override fun getState(): TtsState {
        return ttsPlayer.getState()
    }

    override fun setState(newState: TtsState) {
        ttsPlayer.setState(newState)
    }

    override fun isReady(): Boolean {
        return ttsPlayer.isReady()
    }

    override fun setVoiceType(voiceType: String) {
        ttsPlayer.setVoiceType(voiceType);

    }

    /**
     * providerCode is ignored; only the voice type is applied.
     */
    override fun initialize(voiceType: String, providerCode: String?) {
        setVoiceType(voiceType);

    }

    override fun destroy() {
        ttsPlayer.destroy();

    }

    override fun addListener(callback: SessionListener) {
        ttsPlayer.addListener(callback);

    }

    override fun getText(): String? {
        return ttsPlayer.getText()
    }

    override fun getVoiceId(): String? {
        return ttsPlayer.getVoiceId()
    }

    override fun stop(force: Boolean) {
        try {
            ttsPlayer.stop(force)
            // playAllowed is cleared only if the player's stop did not throw.
            this.playAllowed = null
        }catch (e:Exception){
            e.printStackTrace()
            e.logException();
        }
    }

    override fun failureToast(text: String?) {
        // A blank message falls back to the retry string. Text equal to "null" in any letter case
        // is never shown.
        if (text.isNullOrBlank()){
            val retryText = StringUtils.getString(R.string.tts_err_retry)
            if (!retryText.isNullOrBlank() && retryText.lowercase() != "null") Toasts.showShort(retryText)
        }else{
            if (text.lowercase() != "null") Toasts.showShort(text)
        }
    }

    @Throws(JSONException::class)
    override fun synthesisEnd(
        success: Boolean,
        ttsText: String?,
        synthesisList: List<String>,
        index: Int,
        isLast: Boolean,
        failureText: String?,
        userHttpCode: String?,
        httpCode: Int?,
        errorMsg: String?,
        sessionId: Int?
    ) {
        Timber.Forest.d("synthesisEnd callback>>> scu:$success" + ",ttsText:" + ttsText + ",synthesisList:" + synthesisList + ",failureText:" + failureText)
        if (!success) {
            // Any failure blocks further automatic playback, even when ttsText is null.
            this.playAllowed = null
        }
        // Analytics are skipped when there is no text.
        if (ttsText == null) return
        // The index is reported one-based, so chunk 0 is sent as 1, along with the text length and
        // chunk count.
        analyticsListener?.trackTtsSynthesisEnd(
         currentItem, success,
            ttsText.length, synthesisList.size, index + 1, isLast, failureText,
            userHttpCode, httpCode, errorMsg, sessionId, getVoiceId()
        )
    }

    override fun isAvailable(): Boolean {
        return ttsPlayer.isAvailable()
    }

    override fun isBusy(): Boolean {
        return ttsPlayer.isBusy()
    }

    override fun isDestroyed(): Boolean {
        return ttsPlayer.isDestroyed()
    }

    override fun addProgressListener(callback: ChatCallback) {
        ttsPlayer.addProgressListener(callback);

    }

    override fun isPlaying(): Boolean {
        return ttsPlayer.isPlaying()
    }

    override fun shouldHandleLink(url: String?, defaultUrl: String?): Boolean {
        // Returns false when there is no live top activity, when either url is blank, or when
        // anything throws. The dialog shows url, but its positive button opens defaultUrl.
        return runCatching {
            val activity = ActivityUtils.getTopActivity()
            if (activity == null || activity.isFinishing || activity.isDestroyed) return false
            if (url.isNullOrBlank() || defaultUrl.isNullOrBlank()) return false

            DialogUtils.showAlert(
                activity, 0, message = url,
                positiveBtnListener = { _, _ ->
                    AppRouter.navigate(activity, defaultUrl)
                }
            )

            true
        }.getOrDefault(false)
    }

    override fun onCancel() {
        // The same "null" check as failureToast guards this toast.
        val text = StringUtils.getString(R.string.tts_err_change_other_voice)
        if (!text.isNullOrBlank() && text.lowercase() != "null") Toasts.showShort(text)

    }

    override suspend fun awaitAnswer(): String? {
        // Null when there is no chat session.
        return ChatSessionProviderLocator.INSTANCE.chatSessionProvider?.chatSession?.fetchTitle()
    }

    override fun pause() {
        ttsPlayer.pause();

    }

    override fun restart() {
        ttsPlayer.restart();

    }

    override fun resume() {
        ttsPlayer.resume();

    }

    override fun removeListener(callback: SessionListener) {
        ttsPlayer.removeListener(callback);

    }


}

/**
 * The chat session a player reads for: its title, and its id as the detail.
 */
internal fun client(): SessionInfo = object : SessionInfo {
    // Each call reads the locator again, so the values follow whichever session is current.
    override fun getTitle(): String =
        ChatSessionProviderLocator.INSTANCE.chatSessionProvider?.chatSession?.title ?: ""

    override fun getDetail(): String? =
        ChatSessionProviderLocator.INSTANCE.chatSessionProvider?.chatSession?.sessionId
}
