/*
 * Retrofit service that posts one audio file as a multipart part to core/audio/toText; the result
 * may be null or wrap either the transcription response or an error body.
 */
package app.network.audio

import com.ixvatia.core_third.ys_speech_engine.data.AudioToTextResponse
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Multipart as l_2
import retrofit2.http.POST as o_2
import retrofit2.http.Part as q_2
import okhttp3.MultipartBody

interface AudioTranscriptionApi {

    @l_2
    @o_2("core/audio/toText")
    suspend fun transcribeAudio(
        @q_2 file: MultipartBody.Part
    ): ApiResult<BaseResponse<AudioToTextResponse>, ErrorResponse>?
}
