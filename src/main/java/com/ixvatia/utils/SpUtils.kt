/*
 * Wraps one SharedPreferences file behind a process-wide singleton. Every getter reads through sp.
 * Every put or remove overload goes through write, which opens an editor, applies the change, and
 * then commits or applies it. The putX and saveString names only forward to the overloaded put,
 * with the same commit flag.
 */
package com.ixvatia.utils

import android.content.Context
import android.content.SharedPreferences
import com.ixvatia.base.mvvm.BaseApp

/**
 * The app's key-value settings, in one SharedPreferences file. Writes apply in the background
 * unless commit is true, which writes before returning.
 */
class SpUtils private constructor() {

    /**
     * Looked up on each access rather than held, so BaseApp's context must be ready before first
     * use; the framework returns the same cached preferences object for a given file name.
     */
    private val sp: SharedPreferences
        get() = BaseApp.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** The stored text, or [defaultValue] when the key is absent. */
    fun getString(key: String, defaultValue: String = ""): String = sp.getString(key, defaultValue) ?: defaultValue

    /**
     * The typed getters throw ClassCastException when the key holds another type, e.g. getInt on a
     * key written with put(key, 5L).
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = sp.getBoolean(key, defaultValue)

    fun getLong(key: String, defaultValue: Long): Long = sp.getLong(key, defaultValue)

    fun getInt(key: String, defaultValue: Int): Int = sp.getInt(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float): Float = sp.getFloat(key, defaultValue)

    /**
     * A null value removes the key, as SharedPreferences.Editor.putString does with null.
     */
    fun put(key: String, value: String?, commit: Boolean = false) = write(commit) { putString(key, value) }

    fun put(key: String, value: Boolean, commit: Boolean = false) = write(commit) { putBoolean(key, value) }

    fun put(key: String, value: Long, commit: Boolean = false) = write(commit) { putLong(key, value) }

    fun put(key: String, value: Int, commit: Boolean = false) = write(commit) { putInt(key, value) }

    fun put(key: String, value: Float, commit: Boolean = false) = write(commit) { putFloat(key, value) }

    fun putString(key: String, value: String?, commit: Boolean = false) = put(key, value, commit)

    fun saveString(key: String, value: String?, commit: Boolean = false) = put(key, value, commit)

    fun putBoolean(key: String, value: Boolean, commit: Boolean = false) = put(key, value, commit)

    fun putLong(key: String, value: Long, commit: Boolean = false) = put(key, value, commit)

    fun putInt(key: String, value: Int, commit: Boolean = false) = put(key, value, commit)

    fun putFloat(key: String, value: Float, commit: Boolean = false) = put(key, value, commit)

    fun contains(key: String): Boolean = sp.contains(key)

    fun remove(key: String, commit: Boolean = false) = write(commit) { remove(key) }

    /**
     * commit() writes before returning and gives a success flag, which is dropped here; apply()
     * updates memory at once and writes to disk later.
     */
    private inline fun write(commit: Boolean, change: SharedPreferences.Editor.() -> Unit) {
        val editor = sp.edit()
        editor.change()
        if (commit) editor.commit() else editor.apply()
    }

    companion object {
        private const val FILE_NAME = "sp_utils"

        @Volatile
        private var instance: SpUtils? = null

        @JvmStatic
        fun getInstance(): SpUtils = instance ?: synchronized(this) {
            instance ?: SpUtils().also { instance = it }
        }
    }
}
