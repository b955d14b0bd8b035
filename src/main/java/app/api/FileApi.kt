/*
 * Declares two file endpoints: one obtains upload info from the pre-sign path, and the other asks
 * the server to parse a file.
 */
package app.api

import com.ixvatia.chat.data.chat.FileParseReq
import com.ixvatia.chat.data.chat.FileParseResp
import com.ixvatia.chat.data.chat.FileUploadInfo
import com.ixvatia.chat.data.chat.FileUploadInfoReq
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface FileApi {

    /**
     * If the caller passes no request, Kotlin builds a default FileUploadInfoReq at the call site
     * and posts it. fileParse below does the same with FileParseReq.
     */
    @POST("file/pre-sign")
    suspend fun obtainFileUploadInfo(
        @Body req: FileUploadInfoReq = FileUploadInfoReq()
    ): ApiResult<BaseResponse<FileUploadInfo>, ErrorResponse>

    @POST("file/parse")
    suspend fun fileParse(
        @Body req: FileParseReq = FileParseReq()
    ): ApiResult<BaseResponse<FileParseResp>, ErrorResponse>
}
