package db.schema

import android.content.Context
import yd.Identifiable
import java.io.File

/**
 * Inactive implementation: the constructors ignore their arguments and every method does nothing
 * or returns an empty result.
 */
class SchemaHelper : Identifiable {

    constructor(context: Context?)

    constructor(driver: DatabaseDriver<*>?)

    constructor(drivers: ArrayList<DatabaseDriver<*>>?)

    companion object {
        // Always empty; @JvmStatic also exposes it to Java as a static getter.
        @JvmStatic
        val value: String = ""
    }

    /**
     * Always false, matching listFiles, which always returns an empty list.
     */
    fun isEnabled(): Boolean {
        return false
    }

    fun listFiles(): List<File> {
        return emptyList()
    }

    fun reset() {
    }

    fun setDirFilter(dirFilter: Any?) {
    }
}
