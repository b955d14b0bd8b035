package com.ixvatia.chat.data.chat

import app.api.FileApi
import app.response.RetrofitProvider
import com.ixvatia.http.internal.adapter.response.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.NetworkManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * Uploads files through a pre-signed address: file/pre-sign gives the file id and the address, the
 * content goes there with a PUT.
 */
object FileUploadRepository {

    private val api: FileApi by lazy { RetrofitProvider.getRetrofit().create(FileApi::class.java) }

    /**
     * Uploads [file]; the pair tells whether the upload succeeded and gives the pre-sign answer,
     * or null when no address was given.
     */
    suspend fun fileUpload(file: File): Pair<Boolean, FileUploadInfo>? {
        val info = preSign() ?: return null
        val ok = put(info.preSignUrl!!, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
        return ok to info
    }

    /**
     * Uploads each text as a file and gives their file ids in the same order; "" for a text that
     * failed.
     */
    suspend fun batchFileUpload(contents: List<String>): List<String> = contents.map { content ->
        val info = preSign()
        if (info != null && put(info.preSignUrl!!, content.toRequestBody("text/plain; charset=utf-8".toMediaTypeOrNull()))) {
            info.fileId.orEmpty()
        } else {
            ""
        }
    }

    private suspend fun preSign(): FileUploadInfo? {
        val result = api.obtainFileUploadInfo()
        val info = (result as? ApiResult.Success)?.body?.takeIf { it.isSuc() }?.data
        return info?.takeIf { !it.preSignUrl.isNullOrBlank() }
    }

    private suspend fun put(url: String, body: RequestBody): Boolean = withContext(Dispatchers.IO) {
        try {
            NetworkManager.getClient().newCall(Request.Builder().url(url).put(body).build()).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
