/*
 * Collects timing and content statistics for one streamed chat answer and hands them to an
 * AdEventCallback. The stream drives it through onEvent: a connecting state resets the clock,
 * message events append to a shared answer buffer and stamp the first-token time, and close,
 * error, banned or failure states end in reportAnswerStats. That method fixes the durations on the
 * calling thread, then on an IO coroutine renders the buffered text with Markwon to count LaTeX
 * spans, tables and image blocks before passing everything to reporter.n0. The buffer and
 * timestamps are shared across these steps, so a report reflects whatever arrived before the
 * closing event.
 */
package com.ixvatia.chat.analytics

import blocks.YsImgBlock as ImgBlock
import blocks.YsImgVisitor as ImgBlockVisitor

import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.ChatQuestionRefer
import com.ixvatia.model.Page
import com.ixvatia.model.chat.BotItem
import com.ixvatia.sse.EventSourceHolder
import com.ixvatia.sse.SseEventCallback
import com.ixvatia.sse.SseState
import com.ixvatia.sse.data.SseEventItem

import io.noties.markwon.Markwon
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.ext.latex.JLatexAsyncDrawableSpan
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableSpan
import io.noties.markwon.inlineparser.MarkwonInlineParser
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import app.markdown5.CustomBlockParserFactory
import app.markdown5.MarkdownProps

import app.mermaid.MermaidManager

import org.commonmark.parser.Parser

import app.ui.resources.DimenUtils

/**
 * One instance serves one question and answer pair; botItem is used only to build reporter, and
 * retryCount is passed unchanged into each l0 and n0 call.
 */
class ChatAnswerReporter(
    botItem: BotItem,
    val questionItem: ChatItem,
    val answerItem: ChatItem,
    val referPage: Page,
    private val retryCount: Int = 0,
) : SseEventCallback {

    private var reporter = AdEventCallback(
        botId = botItem.id,
        botName = botItem.name(),
        botType = botItem.botType,
        referPage = referPage
    )

    /**
     * Set at construction and reset on each ConnectingState, so a reconnect restarts every
     * duration measured in reportAnswerStats.
     */
    private var startTime = System.currentTimeMillis()
    /**
     * Holds the streamed text; Banned and Error events clear it, so their reports count zero
     * characters, formulas and tables.
     */
    private val answerBuffer = StringBuilder()

    /**
     * These mark the first Message event; if none arrives, firstMessageTime stays 0 and the
     * reported first-token duration comes out as 0 minus startTime, a negative number.
     */
    var firstMessageSeen = false
    var firstMessageTime = 0L

    /**
     * Runs once per stream state change; holder may be null, in which case every isRetry value
     * passed on is false.
     */
    override fun onEvent(state: SseState<SseEventItem>, holder: EventSourceHolder?) {
        val refer = questionItem.refer4Question
        when (state) {
            is SseState.ConnectingState -> {
                startTime = System.currentTimeMillis()
                reporter.l0(
                    questionItem = null,
                    answerItem = null,
                    sseItem = null,
                    retryCount = retryCount,
                    isRetry = holder.isRetry()
                )
            }

            is SseState.EventState -> {
                val sseItem = state.data
                // Every Message is buffered, but only the first goes on to reporter.l0; later ones
                // return before any reporting.
                if (sseItem is SseEventItem.Message) {
                    answerBuffer.append(sseItem.content.orEmpty())
                    if (!firstMessageSeen) {
                        firstMessageTime = System.currentTimeMillis()
                        firstMessageSeen = true
                    } else {
                        return  // 在第一个消息流下才上报
                    }
                }

                reporter.l0(
                    questionItem = questionItem,
                    answerItem = answerItem,
                    sseItem = sseItem,
                    retryCount = retryCount,
                    isRetry = holder.isRetry()
                )

                // Only Opened, Error, Close and Banned get further handling; a first Message falls
                // through to the empty branch after its l0 call.
                when (sseItem) {
                    is SseEventItem.Opened -> {
                        reporter.h0(questionItem)
                        // Input, Voice and Push refers go to g0 and IceBreaking to M; any other
                        // refer, including null, triggers nothing further.
                        when (refer) {
                            is ChatQuestionRefer.Input,
                            ChatQuestionRefer.Voice,
                            ChatQuestionRefer.Push -> reporter.g0(questionItem, answerItem)

                            is ChatQuestionRefer.IceBreaking -> reporter.M(
                                questionItem,
                                answerItem
                            )

                            else -> {}
                        }
                    }

                    is SseEventItem.Error,
                    is SseEventItem.Close,
                    is SseEventItem.Banned,
                        -> {

                        // Each case yields a code and message pair; Close keeps the buffer and has
                        // no message, so sseMsg becomes an empty string, and a missing code
                        // becomes 0 for both sseState and errorCode.
                        val (errCode, errMsg) = when (sseItem) {
                            is SseEventItem.Banned -> {
                                answerBuffer.clear()
                                sseItem.code to sseItem.content
                            }

                            is SseEventItem.Error -> {
                                answerBuffer.clear()
                                sseItem.code to sseItem.message
                            }

                            is SseEventItem.Close -> sseItem.code to null
                            else -> null to null
                        }

                        reportAnswerStats(
                            questionItem = questionItem,
                            answerItem = answerItem,
                            sseState = errCode ?: 0,
                            sseMsg = errMsg.orEmpty(),
                            errorCode = errCode ?: 0,
                            holder.isRetry(),
                        )
                    }

                    else -> {
                        // Unhandled event state, nothing to report.
                    }
                }
            }

            is SseState.FailureState -> {
                // A null holder counts as not canceled and takes the failure branch.
                if (holder?.isCanceled() == true) {
                    // Cancellation is reported with -1 for both codes and the fixed message
                    // cancel.
                    reportAnswerStats(
                        questionItem = questionItem,
                        answerItem = answerItem,
                        sseState = -1,
                        sseMsg = "cancel",
                        errorCode = -1,
                        holder.isRetry(),
                    )

                    if (answerItem.whiteBoardEnabled == true) {
                        reporter.l1(answerItem.turnId, -1)
                    }
                } else {
                    // The error code prefers apiCode, then httpCode, then -999; for example a null
                    // apiCode and an httpCode of 502 gives 502.
                    reportAnswerStats(
                        questionItem = questionItem,
                        answerItem = answerItem,
                        sseState = state.code,
                        sseMsg = state.t?.message ?: "failure",
                        errorCode = state.apiCode ?: state.httpCode ?: -999,
                        holder.isRetry(),
                    )

                    if (answerItem.whiteBoardEnabled == true) {
                        reporter.l1(answerItem.turnId, state.code)
                    }

                    // After the stats, the failure is also sent through l0 as a synthetic Error
                    // item carrying the state code and the throwable's message.
                    reporter.l0(
                        questionItem,
                        answerItem,
                        SseEventItem.Error(code = state.code, message = state.t?.message),
                        retryCount,
                        holder.isRetry(),
                    )
                }
            }

            else -> {
                // Other states are not reported
            }
        }
    }

    /**
     * Treats a missing holder as not retried.
     */
    fun EventSourceHolder?.isRetry(): Boolean {
        return this?.isRetried() ?: false
    }

    private fun reportAnswerStats(
        questionItem: ChatItem,
        answerItem: ChatItem,
        sseState: Int,
        sseMsg: String,
        errorCode: Int,
        isRetry: Boolean,
    ) {
        // Both durations are measured from startTime: with startTime 1000, a first message at 1350
        // and now at 4000, the values are "350" and "3000".
        val firstTokenTime = (firstMessageTime - startTime).toString()
        val sseTime = (System.currentTimeMillis() - startTime).toString()

        // Background time counts only if the app went to the background after this request
        // started; while still backgrounded it runs up to now, so backgroundedAt 2500 and now 4000
        // gives 1500, otherwise the stored backgroundedDuration is used.
        val bgTime = if (BaseApp.instance.backgroundedAt > startTime) {
            if (BaseApp.instance.isBackground) System.currentTimeMillis() - BaseApp.instance.backgroundedAt else BaseApp.instance.backgroundedDuration
        } else {
            0L
        }

        // The answer text is copied here, along with the timings fixed above.
        val answerText = answerBuffer.toString()
        // The markdown work runs on an IO coroutine, but the times and answer text were read
        // before launch, so later appends to the buffer do not change this report.
        MainScope().launch(Dispatchers.IO) {

            var mermaidCount = 0
            // Registers the custom block parser and, for each ImgBlock visited, adds the size of
            // the MarkdownProps.imgsContent list in the render props to mermaidCount after the
            // default visit has run.
            val mermaidPlugin = object : AbstractMarkwonPlugin() {

                override fun configureParser(builder: Parser.Builder) {
                    val mermaidParserFactory = CustomBlockParserFactory(emptyList())
                    builder.customBlockParserFactory(mermaidParserFactory)
                }

                override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                    builder.on(
                        ImgBlock::class.java,
                        object : ImgBlockVisitor() {
                            override fun visit(
                                visitor: MarkwonVisitor,
                                nodeBlock: ImgBlock,
                            ) {
                                super.visit(visitor, nodeBlock)

                                val imgContents = MarkdownProps.imgsContent.require(visitor.renderProps())
                                mermaidCount += imgContents.size
                            }
                        },
                    )
                }
            }

            // Starts the inline parser without Markwon's default inline processors.
            val factoryBuilder = MarkwonInlineParser.factoryBuilderNoDefaults()

            val markwon = Markwon.builder(BaseApp.instance)
                .usePlugin(MarkwonInlineParserPlugin.create(factoryBuilder))
                .usePlugin(TablePlugin.create(BaseApp.instance))
                .usePlugin(
                    JLatexMathPlugin.create(
                        DimenUtils.dpToPx(16f),
                    ) { builder ->
                        builder.inlinesEnabled(true)
                        // Formula errors are passed to reporter.E0 with the source string and
                        // error message; returning null supplies no error drawable.
                        builder.errorHandler { originalString, originalStyle ->
                            reporter.E0(originalString!!, originalStyle.message ?: "")
                            null
                        }
                    },
                )
                .usePlugin(mermaidPlugin)
                .build()
            // The rendered text is only scanned for spans and is not shown anywhere.
            val node = markwon.toMarkdown(answerText)
            val latexSpans = node.getSpans(0, node.length, JLatexAsyncDrawableSpan::class.java)
            val latexCount = latexSpans.size
            for (span in latexSpans) {
                // Load each formula so that rendering errors reach the error handler
                // Attaching a callback makes the drawable's loader load it.
                span.getDrawable().setCallback2(NoDrawCallback)
            }
            // tableCount is the number of TableSpan instances found across the whole text.
            val tableSpans = node.getSpans(0, node.length, TableSpan::class.java)
            val tableCount = tableSpans.size

            // The background flag is sent as 1 or 0, while durations and codes are sent as
            // strings.
            reporter.n0(
                questionItem = questionItem,
                answerItem = answerItem,
                firstFrameDuration = firstTokenTime,
                sseDuration = sseTime,
                sseCode = sseState.toString(),
                sseMsg = sseMsg,
                errorCode = errorCode.toString(),
                backgroundDuration = bgTime,
                isBackground = if (BaseApp.instance.isBackground) 1 else 0,
                retryCount = retryCount,
                isRetry = isRetry,
                mermaidCount = mermaidCount,
                latexCount = latexCount,
                chars = answerText.length,
                tableCount = tableCount
            )
        }.also {
            // also runs as soon as launch returns, so MermaidManager.reportAndClear is called
            // before the coroutine's counting finishes, not after it.
            MermaidManager.reportAndClear()
        }
    }
}

/**
 * A callback that draws nothing, for formula drawables loaded only to check them.
 */
private object NoDrawCallback : android.graphics.drawable.Drawable.Callback {
    /**
     * All three methods are empty, so attaching this callback starts loading without any
     * invalidation or scheduling.
     */
    override fun invalidateDrawable(who: android.graphics.drawable.Drawable) {}
    override fun scheduleDrawable(who: android.graphics.drawable.Drawable, what: Runnable, `when`: Long) {}
    override fun unscheduleDrawable(who: android.graphics.drawable.Drawable, what: Runnable) {}
}
