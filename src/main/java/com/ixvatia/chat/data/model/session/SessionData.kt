/*
 * Converts session and bot data between the chat models and the database entities, in both
 * directions. Session data going to the database replaces nullable fields with empty strings,
 * zero, false or a fixed history source. Session data coming back copies the fields of
 * SessionAllInfo's sessionEntity. Bot conversions turn the extra object into a JSON string for
 * storage and parse it back with Gson.
 */
package com.ixvatia.chat.data.model.session

import com.blankj.utilcode.util.GsonUtils
import com.ixvatia.model.chat.BotExtra
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.RecentSessionData
import app.session.db.BotEntity
import app.session.db.SessionAllInfo
import app.session.db.SessionEntity

/**
 * 会话信息转换为数据库模型
 */
fun RecentSessionData.asDbModel(): SessionEntity = SessionEntity(
    id = this.sessionId ?: "",
    name = this.sessionTitle ?: "",
    time = this.time ?: 0L,
    state = this.state ?: 0,
    botId = this.botId ?: "",
    userId = this.userId ?: "",
    createTime = this.createTime ?: 0L,
    botName = this.botName ?: "",
    conversationName = this.conversationName ?: "",
    conversationAvatar = this.conversationAvatar ?: "",
    top = this.top == true,
    historySource = this.historySource ?: "wenxiaobai"

)


/**
 * 数据库会话信息转换为外部模型
 */
fun SessionAllInfo.asExternalModel(): RecentSessionData = RecentSessionData(
    sessionId = this.sessionEntity.id,
    name = this.sessionEntity.name,
    time = this.sessionEntity.time,
    userId = this.sessionEntity.userId,
    botId = this.sessionEntity.botId,
    botName = this.sessionEntity.botName,
    createTime = this.sessionEntity.createTime,
    state = this.sessionEntity.state,
    conversationName = this.sessionEntity.conversationName,
    conversationAvatar = this.sessionEntity.conversationAvatar,
    top = this.sessionEntity.top,
    historySource = this.sessionEntity.historySource
)

/**
 * Null text fields become empty strings and null numbers become 0; the name comes from name()
 * rather than a plain field.
 */
fun BotItem.asDbModel(): BotEntity {
    val entity = BotEntity(
        id = id,
        name = name(),
        alias = alias ?: "",
        description = description ?: "",
        avatar = avatar ?: "",
        state = state ?: 0,
        fullDesc = fullDesc ?: "",
        botIndex = botIndex ?: 0,
        openingRemarks = openingRemarks ?: "",
        sugQuestions = sugQuestions,
    )
    // Any Gson failure is swallowed here, so entity.extra keeps its constructor value instead of
    // aborting the conversion.
    runCatching {
        entity.extra = GsonUtils.getGson().toJson(extra) ?: ""
    }
    return entity
}

/**
 * Reverses BotItem.asDbModel by copying the columns directly, while extra is handled on its own.
 */
fun BotEntity.asExternalModel(): BotItem {
    val chat = BotItem(
        id = id,
        name = name,
        description = description,
        avatar = avatar,
        alias = alias,
        state = state,
        fullDesc = fullDesc,
        botIndex = botIndex,
        openingRemarks = openingRemarks,
        sugQuestions = sugQuestions
    )
    // Malformed stored JSON is caught, leaving chat.extra at its default.
    runCatching { chat.extra = GsonUtils.getGson().fromJson(extra, BotExtra::class.java) }
    return chat
}
