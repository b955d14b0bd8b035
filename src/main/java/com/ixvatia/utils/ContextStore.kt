package com.ixvatia.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * A small string store kept in its own preferences file, apart from [SpUtils]; older data lives
 * here and is moved to SpUtils by its readers.
 */
class ContextStore private constructor(private val sp: SharedPreferences) {

    /** The stored text, or "" when the key is absent. */
    fun getString(key: String): String = sp.getString(key, null).orEmpty()

    fun putString(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        // Kept as text, so getString reads every value back.
        sp.edit().putString(key, value.toString()).apply()
    }

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    companion object {
        private const val FILE_NAME = "context_store"

        @Volatile
        private var store: ContextStore? = null

        @JvmStatic
        fun getInstance(context: Context): ContextStore = store ?: synchronized(this) {
            store ?: ContextStore(
                context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            ).also { store = it }
        }
    }
}
