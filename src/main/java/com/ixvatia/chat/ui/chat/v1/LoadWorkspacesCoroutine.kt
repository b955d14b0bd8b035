/*
 * Suspend block that asks the portfolio repository to make workspaces available. Any Throwable is
 * printed and swallowed, so a failure does not propagate out of this block.
 */
package com.ixvatia.chat.ui.chat.v1

import com.ixvatia.chat.data.repository.XiaobaiProPortfolioRepository
import kotlinx.coroutines.CoroutineScope

class LoadWorkspacesCoroutine : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            XiaobaiProPortfolioRepository.ensureWorkspacesAvailable()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
