/*
 * Room type converter that stores a string list as one comma-joined text column.
 */
package app.db

import androidx.room.TypeConverter

class StringListConverter {
    @TypeConverter
    fun fromList(list: List<String>?): String {
        return list?.joinToString(",") ?: ""
    }

    @TypeConverter
    fun toList(value: String): List<String> {
        // Empty text, which is stored for both null and empty lists, reads back as an empty list.
        return if (value.isNotEmpty()) value.split(",") else emptyList()
    }
}
