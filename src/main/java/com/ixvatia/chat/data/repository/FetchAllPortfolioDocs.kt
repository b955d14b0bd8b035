/*
 * Gathers recently updated portfolio documents across all of the user's workspaces and reports the
 * outcome as a XiaobaiProPortfolioFetchResult. Control runs from the LoginManager token, through
 * the session exchange and workspace lookup in XiaobaiProPortfolioRepository, to one document
 * fetch per workspace. The first workspace also becomes the repository's current one. Each early
 * exit and each failure other than cancellation returns its own result variant and logs its
 * debugMessage.
 */
package com.ixvatia.chat.data.repository

import com.ixvatia.chat.data.xiaobaipro.XiaobaiProConstants
import com.ixvatia.chat.data.xiaobaipro.XiaobaiProPortfolioDoc
import com.ixvatia.chat.data.xiaobaipro.XiaobaiProPortfolioFetchResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import com.ixvatia.login.manager.LoginManager
import timber.log.Timber

suspend fun CoroutineScope.fetchAllPortfolioDocs(): XiaobaiProPortfolioFetchResult {
    val graphQLUrl = XiaobaiProConstants.graphQLBaseUrl + "graphql"
    val userInfo = LoginManager.userInfo()
    val musetToken = userInfo?.token?.trim().orEmpty()

    Timber.d(
        "[XiaobaiProPortfolio] start fetch, url=$graphQLUrl, hasToken=${musetToken.isNotEmpty()}, userId=${LoginManager.userInfo()?.user?.id}"
    )

    if (musetToken.isEmpty()) {
        val result = XiaobaiProPortfolioFetchResult.NotLoggedIn(
            reason = "用户未登录或 token 为空"
        )
        Timber.d("[XiaobaiProPortfolio] ${result.debugMessage}")
        return result
    }

    return try {
        // 1. 换取 muset session_id（失败时回退到原 token）
        val musetSessionId =
            XiaobaiProPortfolioRepository.ensureMusetSession(musetToken)
        // A null or empty session id falls back to the raw token, which is known to be non-empty
        // here.
        val authToken = musetSessionId?.takeIf { it.isNotEmpty() }
            ?: musetToken

        // 2. getWorkspaces；空列表时自动 createWorkspace
        val workspaceIds = XiaobaiProPortfolioRepository.fetchOrCreateWorkspaces(authToken)
        // 默认选中第一个 workspace
        workspaceIds.firstOrNull()?.also {
            XiaobaiProPortfolioRepository.currentWorkspaceId = it
        }
        Timber.d(
            "[XiaobaiProPortfolio] getWorkspaces done, count=${workspaceIds.size}, ids=$workspaceIds"
        )
        if (workspaceIds.isEmpty()) {
            val result = XiaobaiProPortfolioFetchResult.EmptyAccount(
                workspaceCount = 0,
                reason = "账号下没有 workspace，且创建 workspace 失败"
            )
            Timber.d("[XiaobaiProPortfolio] ${result.debugMessage}")
            return result
        }

        // Documents are keyed by "workspaceId:id". A document returned twice keeps its last copy,
        // and its place stays where that key first appeared.
        val allDocs = linkedMapOf<String, XiaobaiProPortfolioDoc>()
        for (workspaceId in workspaceIds) {
            val docs = XiaobaiProPortfolioRepository.fetchPortfolioDocs(authToken, workspaceId)
            Timber.d(
                "[XiaobaiProPortfolio] getRecentlyUpdatedDocs workspace=$workspaceId, count=${docs.size}"
            )
            docs.forEach { doc ->
                allDocs["${doc.workspaceId}:${doc.id}"] = doc
            }
        }

        // Documents are listed newest first, and a missing updatedAt counts as 0, so it sinks to
        // the end. Ties order by workspace id, then by document id. For example, two documents
        // both updated at 5 in workspaces "a" and "b" list the one in "a" first.
        val sortedDocs = allDocs.values
            .sortedWith(
                compareByDescending<XiaobaiProPortfolioDoc> { it.updatedAt ?: 0L }
                    .thenBy { it.workspaceId }
                    .thenBy { it.id }
            )

        if (sortedDocs.isEmpty()) {
            val result = XiaobaiProPortfolioFetchResult.EmptyAccount(
                workspaceCount = workspaceIds.size,
                reason = "workspace 存在但没有最近更新文档"
            )
            Timber.d("[XiaobaiProPortfolio] ${result.debugMessage}")
            return result
        }

        val result = XiaobaiProPortfolioFetchResult.Success(
            docs = sortedDocs,
            workspaceCount = workspaceIds.size
        )
        Timber.d("[XiaobaiProPortfolio] ${result.debugMessage}")
        result

    } catch (e: Throwable) {
        // Cancellation must propagate. Other errors become Failed, using the exception's class
        // name as the reason when its message is null.
        if (e is CancellationException) throw e
        val errorMessage = e.message ?: e.javaClass.simpleName
        val result = XiaobaiProPortfolioFetchResult.Failed(
            reason = errorMessage,
            throwable = e
        )
        val errorLog = "[XiaobaiProPortfolio] fetchAllPortfolioDocs failed: ${result.debugMessage}"
        Timber.d(errorLog)
        e.printStackTrace()
        result
    }
}
