/*
 * Room query result that pairs a session with the bot whose id matches its botId, or with null.
 */
package app.session.db

import androidx.room.Embedded
import androidx.room.Relation

data class SessionAllInfo(
    @Embedded val sessionEntity: SessionEntity,
    @Relation(parentColumn = "botId", entityColumn = "id")
    val botEntity: BotEntity?
)
