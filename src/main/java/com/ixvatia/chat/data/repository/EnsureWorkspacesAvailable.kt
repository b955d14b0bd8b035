/*
 * Resolves the logged-in user's workspace ids. It reads the token from LoginManager and swaps it
 * for a session id through XiaobaiProPortfolioRepository. It then fetches or creates workspaces
 * with the resulting credential and stores the first id as the repository's current workspace.
 */
package com.ixvatia.chat.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import com.ixvatia.login.manager.LoginManager
import timber.log.Timber

/**
 * 确保 workspace 可用：
 * - 调用 getWorkspaces，列表空时自动 createWorkspace
 * - 默认选中第一个 workspace
 *
 * @return 最终可用的 workspaceId 列表（空表示未登录或失败）
 */
suspend fun CoroutineScope.ensureWorkspacesAvailable(): List<String> {
    val userInfo = LoginManager.userInfo()
    val musetToken = userInfo?.token?.trim().orEmpty()
    if (musetToken.isEmpty()) {
        Timber.d(
            "[XiaobaiProPortfolio] ensureWorkspacesAvailable skipped: token empty"
        )
        return emptyList()
    }

    return try {
        // 换取 muset session_id，为空时回退到原 token
        val musetSessionId =
            XiaobaiProPortfolioRepository.ensureMusetSession(musetToken).orEmpty()
        // A null or empty session id falls back to the trimmed token, so the workspace call always
        // gets a non-empty credential.
        val authToken = musetSessionId.ifEmpty { musetToken }

        val workspaceIds = XiaobaiProPortfolioRepository.fetchOrCreateWorkspaces(authToken)
        val chosen = workspaceIds.firstOrNull()
        if (chosen != null) {
            // When the list is empty, currentWorkspaceId keeps whatever value it already held.
            XiaobaiProPortfolioRepository.currentWorkspaceId = chosen
        }
        workspaceIds
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine still stops. Any other failure is logged and
        // treated like a logged-out state, returning an empty list.
        if (e is CancellationException) throw e
        val error = "[XiaobaiProPortfolio] ensureWorkspacesAvailable failed: ${e.message}"
        Timber.d(error)
        emptyList()
    }
}
