package app.storage

import com.google.gson.Gson
import org.json.JSONObject
import timber.log.Timber

/**
 * JSON helpers of the config providers.
 */
object JsonConverter {

    private val gson = Gson()

    /** Writes a line to the config providers' log (the callers pass progress messages). */
    @JvmStatic
    fun clearLocalData(message: String) {
        Timber.tag("JsonConverter").d(message)
    }

    /** A JSON text parsed, or any other object serialised, as a JSONObject. */
    @JvmStatic
    fun toJsonObject(value: Any): JSONObject =
        if (value is String) JSONObject(value) else JSONObject(gson.toJson(value))
}
