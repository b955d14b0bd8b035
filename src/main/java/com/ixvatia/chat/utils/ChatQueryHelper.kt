/*
 * Rewrites a chat query through a remote API and builds a short display label from the original
 * text. modifyQueryWithBot runs both steps: normalizeQuery makes the label and modifyQuery makes
 * the text to send. When the rewrite yields nothing, the original text is used instead. Failure
 * paths return a string rather than throwing.
 */
package com.ixvatia.chat.utils

import app.api.QueryRewriteApi
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.common.R
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.ModifyQueryReq
import com.ixvatia.router.chat.QueryModifier2
import com.ixvatia.wanyu.http.internal.ApiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.response.ServiceLocator

object ChatQueryHelper : QueryModifier2 {

    /**
     * Collapses double line breaks, cuts the text to 20 characters and wraps it in the select-text format.
     */
    override fun normalizeQuery(text: String): String {
        return try {
            val query = text.replace("\n\n", "\n").trim()
            // For example, a 25-character query keeps its first 20 characters plus "...", which is
            // 23 in all; a query of exactly 20 characters stays whole.
            val displayQuery = if (query.length > 20) {
                query.substring(0, 20) + "..."
            } else {
                query
            }
            val format = StringUtils.getString(R.string.select_text_chat_more_format)
            format.format(displayQuery)
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure the raw input is returned, without trimming or truncation.
            text
        }
    }

    override suspend fun modifyQuery(req: ModifyQueryReq?): String = withContext(Dispatchers.IO) {
        // A failed or rejected rewrite falls back to the request's own text, or "" when that text
        // is null.
        val fallbackQuery = req?.text.orEmpty()
        try {
            if (req == null) {
                return@withContext ""
            }
            val api = ServiceLocator.create(
                QueryRewriteApi::class.java,
                ApiConfig.getBaseUrl()
            )
            when (val result = api.rewriteQuery(req)) {
                is ApiResult.Success -> {
                    val body = result.body
                    if (body.isSuc()) {
                        body.data.newQuery
                    } else {
                        fallbackQuery
                    }
                }

                else -> fallbackQuery
            }
        } catch (e: Exception) {
            e.printStackTrace()
            fallbackQuery
        }
    }

    override suspend fun modifyQueryWithBot(
        originalQuery: String,
        req: ModifyQueryReq?
    ): Pair<String, String> = withContext(Dispatchers.IO) {
        val newQuery = modifyQuery(req)
        // The first value is the display label; the second is the rewritten query, or
        // originalQuery when modifyQuery returned "", as it does for a null request.
        Pair(first = normalizeQuery(originalQuery), second = newQuery.ifEmpty { originalQuery })
    }
}
