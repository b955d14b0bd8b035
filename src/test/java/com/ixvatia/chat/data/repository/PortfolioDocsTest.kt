package com.ixvatia.chat.data.repository

import backend.BackendStub
import com.ixvatia.chat.data.xiaobaipro.XiaobaiProPortfolioFetchResult
import com.ixvatia.chat.data.xiaobaipro.XiaobaiProWorkspaceSync
import com.ixvatia.feed.TestLogin
import com.ixvatia.login.manager.LoginManager
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Portfolio documents: XiaobaiProPortfolioRepository, for the signed-in user, finds or makes the
 * portfolio workspace on the portfolio host and lists the documents synced into it.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioDocsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            BackendStub.stop()
        }
    }

    @Test
    fun aNewAccountGetsAWorkspaceAndItsSyncedDocsList() = runBlocking {
        TestLogin.loginAsNewUser()

        // a new account has no workspace: one is made and initialised, and holds no documents yet
        val first = XiaobaiProPortfolioRepository.fetchAllPortfolioDocs()
        assertTrue(first.toString(), first is XiaobaiProPortfolioFetchResult.EmptyAccount)
        assertEquals(1, (first as XiaobaiProPortfolioFetchResult.EmptyAccount).workspaceCount)
        val workspaceId = XiaobaiProPortfolioRepository.currentWorkspaceId()!!

        val synced = XiaobaiProWorkspaceSync.pushDocSnapshots(
            LoginManager.userInfo()!!.token!!, workspaceId, listOf("doc-b" to byteArrayOf(0), "doc-a" to byteArrayOf(0))
        )
        assertTrue(synced)

        // the same workspace is reused and lists the synced documents
        val second = XiaobaiProPortfolioRepository.fetchAllPortfolioDocs()
        assertTrue(second.toString(), second is XiaobaiProPortfolioFetchResult.Success)
        assertEquals(1, (second as XiaobaiProPortfolioFetchResult.Success).workspaceCount)
        assertEquals(setOf("doc-a", "doc-b"), second.docs.map { it.id }.toSet())
        assertTrue(second.docs.all { it.workspaceId == workspaceId })
        assertEquals(workspaceId, XiaobaiProPortfolioRepository.currentWorkspaceId())
    }
}
