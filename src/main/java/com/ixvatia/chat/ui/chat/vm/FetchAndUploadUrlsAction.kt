/*
 * Fetches content for the given URLs, uploads the fetched values as files, and records each URL's
 * returned file id. Results go into the caller's urlAndFileIdMap and, for non-empty ids, into the
 * view model's urlInfoCache. reachedFileUpload is set after the fetch and before the upload, so
 * the caller can tell which stage was reached if a call throws.
 */
package com.ixvatia.chat.ui.chat.vm

import com.ixvatia.chat.data.chat.FileUploadRepository
import com.ixvatia.crawler.CrawlerHelper
import kotlin.jvm.internal.Ref
import app.config3.RemoteConfig
import timber.log.Timber

internal class FetchAndUploadUrlsAction(
    private val needFetchDataUrls: List<String>,
    private val reachedFileUpload: Ref.BooleanRef,
    private val urlAndFileIdMap: MutableMap<String, String>,
    private val viewModel: ChatViewModelV2
) {
    suspend fun run(): Boolean {
        ("sendQuestionMsg>>>start crawler helper fetch" + needFetchDataUrls)
            .takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        // Each URL's fetched content is capped by the remote-config per-item character limit.
        val urlDataMap = CrawlerHelper.fetchUrlData(
            urls = needFetchDataUrls,
            charLenLimit = RemoteConfig.chatObtainUrlInfoSingleSizeLimit
        )
        "sendQuestionMsg>>>fetchUrlData complete.".takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        "sendQuestionMsg>>>batchFileUpload start.".takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        reachedFileUpload.element = true
        val fileIds = FileUploadRepository.batchFileUpload(urlDataMap.entries.mapTo(ArrayList<String>(urlDataMap.size), Map.Entry<String, String>::value))
        ("sendQuestionMsg>>>batchFileUpload end,fileIds:" + fileIds).takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        // Ids are matched to URLs by position, so they are recorded only when the counts agree.
        // For example, 3 fetched URLs with 2 returned ids leave both maps untouched, yet run still
        // returns true.
        if (urlDataMap.size == fileIds.size) {
            urlDataMap.entries.forEachIndexed { i, (key, _) ->
                fileIds[i].run {
                    urlAndFileIdMap[key] = this
                    if (isNotEmpty())
                        // Empty ids are still kept in urlAndFileIdMap but never added to urlInfoCache.
                        viewModel.urlInfoCache[key] = this
                }
            }
        }
        ("sendQuestionMsg>>>all complete urlAndFileIdMap:" + urlAndFileIdMap).takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        return true
    }
}
