package com.ixvatia.chat.ui.whiteboard

import com.blankj.utilcode.util.StringUtils
import com.ixvatia.chat.R

object WhiteboardHtmlHelper {

    /**
     * 从HTML内容中提取标题
     */
    fun extractTitle(htmlContent: String?): String {
        // Null input gives "", not the default title.
        if (htmlContent == null) return ""
        // The match is non-greedy and "." does not cross newlines, so only the first single-line
        // title is taken. For example, "<TITLE>Plan</TITLE>" gives "Plan", and "<title> </title>"
        // gives the default title.
        val titlePattern = "<title>(.*?)</title>".toRegex(RegexOption.IGNORE_CASE)
        val matchResult = titlePattern.find(htmlContent)

        return matchResult?.groups?.get(1)?.value.run {
            if (this.isNullOrBlank()) {
                StringUtils.getString(R.string.chat_wb_title)
            } else {
                this
            }
        }
    }

    /**
     * 替换HTML代码块的标识符
     */
    fun normalizeHtmlFence(
        content: String?,
        whiteboardEnabled: Boolean?,
        answerVisualization: String?,
        enforceHtml: Boolean
    ): String? {
        // Content passes through untouched unless whiteboardEnabled is true.
        if (whiteboardEnabled != true) return content

        val ysTag = when {
            !answerVisualization.isNullOrBlank() -> "```ys_html*$answerVisualization"
            enforceHtml -> "```ys_html* "
            else -> "```ys_html"
        }

        // This replaces every case-insensitive "```" followed by optional whitespace and "html".
        // For example, "``` HTML" with answerVisualization "m1" becomes "```ys_html*m1".
        return content?.replace("```\\s*html".toRegex(RegexOption.IGNORE_CASE), ysTag)
    }
}
