/*
 * Declares one Retrofit PUT that sends a raw body to a caller-given absolute URL.
 */
package app.network.api2

import retrofit2.http.Body as a_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Url as y_2
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

interface ChatApiService {

    @p_2
    suspend fun uploadFile(@y_2 url: String, @a_2 fileContent: RequestBody): Response<ResponseBody>
}
