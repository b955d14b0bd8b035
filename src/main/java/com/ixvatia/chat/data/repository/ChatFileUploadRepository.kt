/*
 * Declares the suspending chat-file calls, fetching upload info for a file name and parsing a
 * file, each returning ApiResult with a BaseResponse payload or an ErrorResponse.
 */
package com.ixvatia.chat.data.repository

import com.ixvatia.chat.data.chat.FileParseReq
import com.ixvatia.chat.data.chat.FileParseResp
import com.ixvatia.chat.data.chat.FileUploadInfo
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

interface ChatFileUploadRepository {

    suspend fun fileParse(req: FileParseReq): ApiResult<BaseResponse<FileParseResp>, ErrorResponse>

    suspend fun filePreUpload(name: String): ApiResult<BaseResponse<FileUploadInfo>, ErrorResponse>
}
