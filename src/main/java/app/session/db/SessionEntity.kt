/*
 * A Room entity for the "sessions" table: each row is one session keyed by a string id, with its
 * name, times, integer state, bot and user ids, display names, avatar, pin flag and history
 * source. Every other column has a default, so a row can be built from the id alone.
 */
package app.session.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sessions")
data class SessionEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    
    @ColumnInfo(name = "name")
    val name: String = "",
    
    @ColumnInfo(name = "time")
    val time: Long = 0,
    
    @ColumnInfo(name = "state")
    val state: Int = 0,
    
    @ColumnInfo(name = "botId")
    val botId: String = "",
    
    @ColumnInfo(name = "userId")
    val userId: String = "",
    
    @ColumnInfo(name = "createTime")
    val createTime: Long = 0,
    
    @ColumnInfo(name = "botName")
    val botName: String = "",
    
    @ColumnInfo(name = "conversationName")
    val conversationName: String = "",
    
    @ColumnInfo(name = "conversationAvatar")
    val conversationAvatar: String = "",
    
    @ColumnInfo(name = "top")
    val top: Boolean = false,
    
    @ColumnInfo(name = "historySource")
    val historySource: String = "wenxiaobai"
)
