/*
 * Reports a portfolio document fetch as one of four cases, and each case exposes a docs list. Only
 * Success requires docs to be passed in; the other three default to an empty list. debugMessage
 * turns any case into a one-line summary.
 */
package com.ixvatia.chat.data.xiaobaipro

sealed class XiaobaiProPortfolioFetchResult {
    abstract val docs: List<XiaobaiProPortfolioDoc>

    data class Success(
        override val docs: List<XiaobaiProPortfolioDoc>,
        val workspaceCount: Int,
    ) : XiaobaiProPortfolioFetchResult()

    data class EmptyAccount(
        override val docs: List<XiaobaiProPortfolioDoc> = emptyList(),
        val workspaceCount: Int,
        val reason: String,
    ) : XiaobaiProPortfolioFetchResult()

    data class NotLoggedIn(
        override val docs: List<XiaobaiProPortfolioDoc> = emptyList(),
        val reason: String,
    ) : XiaobaiProPortfolioFetchResult()

    data class Failed(
        override val docs: List<XiaobaiProPortfolioDoc> = emptyList(),
        val reason: String,
        val throwable: Throwable? = null,
    ) : XiaobaiProPortfolioFetchResult()

    /**
     * The when covers all four subclasses with no else, so adding a new case stops this from
     * compiling until it is handled here.
     */
    val debugMessage: String
        get() = when (this) {
            is Success -> "请求成功：${workspaceCount} 个 workspace，${docs.size} 篇文档"
            is EmptyAccount -> "请求成功但无文档：$reason（workspace=$workspaceCount）"
            is NotLoggedIn -> "未发起请求：$reason"
            is Failed -> "请求失败：$reason"
        }
}
