package com.ixvatia.chat.data.chat

import app.api.FileApi
import app.response.RetrofitProvider
import com.ixvatia.chat.data.repository.ChatFileUploadRepository
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.NetworkManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.UUID

/**
 * Uploads files the way the backend takes them: file/pre-sign gives the file's id and the URL to
 * PUT its bytes to; file/parse then reads the uploaded file.
 */
object FileUploadRepository : ChatFileUploadRepository {

    private val api: FileApi
        get() = RetrofitProvider.getRetrofit().create(FileApi::class.java)

    override suspend fun filePreUpload(name: String): ApiResult<BaseResponse<FileUploadInfo>, ErrorResponse> =
        api.obtainFileUploadInfo(FileUploadInfoReq(fileName = name))

    override suspend fun fileParse(req: FileParseReq): ApiResult<BaseResponse<FileParseResp>, ErrorResponse> =
        api.fileParse(req)

    /**
     * PUTs the body to the pre-signed URL; true when the server took it.
     */
    suspend fun upload(preSignUrl: String, body: RequestBody): Boolean = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(preSignUrl).put(body).build()
        NetworkManager.getClient().newCall(request).execute().use { it.isSuccessful }
    }

    /**
     * Pre-signs and uploads one file. first tells whether the bytes were uploaded, second is the
     * pre-sign answer (null when pre-sign failed).
     */
    suspend fun fileUpload(file: File): Pair<Boolean, FileUploadInfo?>? = try {
        val info = (filePreUpload(file.name) as? ApiResult.Success)?.body?.takeIf { it.isSuc() }?.data
        val url = info?.preSignUrl
        if (url.isNullOrEmpty()) {
            Pair(false, info)
        } else {
            Pair(upload(url, file.asRequestBody("application/octet-stream".toMediaTypeOrNull())), info)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * Uploads each text as a file and returns the file ids in the same order; "" where a text
     * could not be uploaded.
     */
    suspend fun batchFileUpload(contents: List<String>): List<String> = contents.map { content ->
        try {
            val info = (filePreUpload("${UUID.randomUUID()}.txt") as? ApiResult.Success)?.body
                ?.takeIf { it.isSuc() }?.data
            val url = info?.preSignUrl
            if (!url.isNullOrEmpty() && upload(url, content.toRequestBody("text/plain".toMediaTypeOrNull()))) {
                info.fileId.orEmpty()
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
