package com.ixvatia.base.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's plain key-value store beside SpUtils: the default SharedPreferences of the package,
 * where values of earlier versions stay.
 */
object KeyValueStoreFactory {

    fun getStore(context: Context): KeyValueStore =
        KeyValueStore(context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE))

    class KeyValueStore(private val preferences: SharedPreferences) {
        fun getString(key: String): String? = preferences.getString(key, null)
    }
}
