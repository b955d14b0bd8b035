package app.network

import java.io.IOException

/**
 * A reply whose API code the network layer has already dealt with (login expired, phone
 * verification...). It is an IOException so that OkHttp hands it to the call as a failure.
 */
class ApiException(message: String, private val code: Int) : IOException(message) {

    fun getResponseCode(): Int = code
}
