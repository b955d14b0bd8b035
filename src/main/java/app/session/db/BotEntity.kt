/*
 * Room entity for the bots table, keyed by id. Every other column defaults to empty or zero. Room
 * can't store the sugQuestions list directly, so the database needs a type converter for it. Only
 * extra is mutable after construction.
 */
package app.session.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bots")
data class BotEntity (
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "name") val name: String = "",
    @ColumnInfo(name = "alias") val alias: String = "",
    @ColumnInfo(name = "description") val description: String = "",
    @ColumnInfo(name = "avatar") val avatar: String = "",
    @ColumnInfo(name = "state") val state: Int = 0,
    @ColumnInfo(name = "fullDesc") val fullDesc: String = "",
    @ColumnInfo(name = "botIndex") val botIndex: Int = 0,
    @ColumnInfo(name = "openingRemarks") val openingRemarks: String = "",
    @ColumnInfo(name = "sugQuestions") val sugQuestions: List<String>? = emptyList(),
    @ColumnInfo(name = "extra") var extra: String = "",
)
