/*
 * Declares the callbacks a chat request reports through: thinking, answer and plain-text updates,
 * the end of synthesis with its references and flags, a failure toast, cancellation, link
 * handling, a suspendable awaitAnswer and the request id. The nested DefaultImpls holds static
 * default bodies. In those bodies a bitmask picks which trailing arguments get default values
 * before the call is forwarded to the instance method.
 */
package app.chat.session;

import androidx.annotation.Nullable;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface ChatCallback {
    void onThinking(@Nullable String question);

    void onAnswer(@Nullable String question);

    void onPlainText(@Nullable String question);

    /**
     * Implementations may throw JSONException, so every caller, including the DefaultImpls bridge,
     * must handle or declare it.
     */
    void synthesisEnd(boolean success, @Nullable String msg, @NotNull List<String> references, int synthesisTime, boolean answerAuthenticityAndSafety, @Nullable String abnormalTag, @Nullable String level, @Nullable Integer hitDocIndex, @Nullable String searchContent, @Nullable Integer needConfirm) throws JSONException;

    void failureToast(@Nullable String question);

    void onCancel();


    /**
     * This is a Kotlin suspend function seen from Java: the caller passes a Continuation that
     * receives the String answer, and the Object result is either that answer or the coroutine
     * suspension marker.
     */
    @Nullable
    Object awaitAnswer(@NotNull Continuation<? super String> $completion);


    @NotNull
    String getRequestId();

    boolean shouldHandleLink(@Nullable String url, @Nullable String text);


    public final class DefaultImpls {
        /**
         * Bit 1 of $mask marks question as omitted, so the call goes through with a null question.
         */
        public static void failureToast(ChatCallback $this, String question, int $mask, Object $handler) {
            // A non-null $handler is always rejected before any default is applied.
            if ($handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: failureToast");
            }

            if (($mask & 1) != 0) {
                question = null;
            }

            $this.failureToast(question);
        }

        /**
         * The default returns false for every url and text, including nulls.
         */
        public static boolean shouldHandleLink(@NotNull ChatCallback $this, @Nullable String url, @Nullable String text) {
            return false;
        }

        /**
         * Each $mask bit marks an omitted argument: 32 abnormalTag, 64 level, 128 hitDocIndex, 256
         * searchContent, 512 needConfirm. For example, mask 96 gives abnormalTag null and level
         * "ixvatia". The first five arguments have no default.
         */
        public static void synthesisEnd(ChatCallback $this, boolean success, String msg, List references, int synthesisTime, boolean answerAuthenticityAndSafety, String abnormalTag, String level, Integer hitDocIndex, String searchContent, Integer needConfirm, int $mask, Object $handler) throws JSONException {
            if ($handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: synthesisEnd");
            }

            if (($mask & 32) != 0) {
                abnormalTag = null;
            }

            if (($mask & 64) != 0) {
                level = "ixvatia";
            }

            if (($mask & 128) != 0) {
                hitDocIndex = -1;
            }

            if (($mask & 256) != 0) {
                searchContent = null;
            }

            if (($mask & 512) != 0) {
                needConfirm = 0;
            }

            // Unmarked arguments pass through unchanged; for example, mask 640 (128 + 512) sends
            // hitDocIndex -1 and needConfirm 0 and keeps the rest.
            $this.synthesisEnd(success, msg, references, synthesisTime, answerAuthenticityAndSafety, abnormalTag, level, hitDocIndex, searchContent, needConfirm);
        }
    }
}
