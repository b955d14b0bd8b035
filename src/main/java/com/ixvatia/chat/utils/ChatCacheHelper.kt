/*
 * Persists chat lists as JSON in the MMKV default store, one entry per user, bot and conversation,
 * and reads them back as typed ChatData items. Saving drops banned items and unsent questions
 * before serializing. Loading parses through a Gson that builds each element's concrete class from
 * its type field, then links answers to their questions. Both paths log and swallow exceptions, so
 * callers get an empty list or a skipped write instead of a crash.
 */
package com.ixvatia.chat.utils

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.ChatData
import com.ixvatia.chat.data.chat.ChatType
import com.ixvatia.chat.data.chat.QuestionData
import com.ixvatia.chat.data.chat.QuestionStatus
import com.ixvatia.chat.data.chat.TipData
import com.ixvatia.sse.data.SseEventGson
import com.ixvatia.utils.MmkvDefaultStore
import app.config3.LoginSession
import java.lang.reflect.Type
import timber.log.Timber

object ChatCacheHelper {

    const val CHAT_CACHE_PREFIX = "chat_cache"

    /**
     * Extends the shared SSE Gson so the abstract ChatData list elements become concrete
     * subclasses; registerTypeAdapter matches only the exact ChatData type, so the deserializer's
     * subclass calls do not loop back into it.
     */
    private val gson: Gson = SseEventGson.gson.newBuilder()
        .registerTypeAdapter(ChatData::class.java, ChatDataDeserializer())
        .create()

    /**
     * The logged-in user id in the key keeps histories of different users apart, giving keys
     * shaped like chat_cache-<user>-<bot>-<cId>.
     */
    private fun buildKey(botId: String, cId: String) =
        CHAT_CACHE_PREFIX + "-" + LoginSession.getUserId() + "-" + botId + "-" + cId

    /**
     * 加载聊天记录
     */
    fun loadChatHistory(botId: String, cId: String?): List<ChatData> {
        if (botId.isEmpty() || cId.isNullOrBlank()) {
            "cacheChatHistory缓存获取错误，id为空$botId-$cId".apply {
                if (isNotBlank()) {
                    Timber.d(this)
                }
            }

            return emptyList()
        }
        // Holds the text null until the key is built, so a failure inside buildKey still logs
        // something.
        var cacheKey = "null"
        try {
            cacheKey = buildKey(botId, cId)

            val chatHistoryJson = MmkvDefaultStore.getInstance().getString(cacheKey)

            // 解析聊天数据列表
            val chatHistoryList: List<ChatData> = gson.fromJson(
                chatHistoryJson,
                object : TypeToken<List<ChatData>>() {}.type
            )


            //问题数据和回答数据的关联
            var questionData: QuestionData? = null
            // questionData tracks the most recent question seen, and an answer is linked only when
            // its turnId matches that question's, e.g. [Q t1, A t1, A t2] links the first answer
            // and leaves the second without selfQuestion.
            for (data in chatHistoryList) {
                if (data is QuestionData) {
                    questionData = data
                } else if (data is AnswerData) {
                    val turnId = data.curChatItem().turnId
                    if (turnId == questionData?.curChatItemIds()?.turnId) {
                        data.selfQuestion = questionData
                    }
                }
            }


            return chatHistoryList
        } catch (e: Exception) {
            e.printStackTrace()
            "cacheChatHistory[$cacheKey]缓存获取错误：${e.message}".apply {
                if (isNotBlank()) {
                    Timber.d(this)
                }
            }
            return emptyList() // 出错时返回空列表
        }


    }


    /**
     * 保存聊天记录
     */
    fun saveChatHistory(botId: String, cId: String, chatHistoryList: List<ChatData>) {
        if (botId.isEmpty() || cId.isBlank()) {
            "cacheChatHistory 缓存失败，id为空，$botId-$cId".apply {
                if (isNotBlank()) {
                    Timber.d(this)
                }
            }

            return
        }
        var cacheKey = "null"

        try {
            cacheKey = buildKey(botId, cId)
            // Works on a copy so filtering never removes items from the caller's list.
            val cacheList = chatHistoryList.toMutableList()
            //删除条件：
            // 1. 被屏蔽（isBanned）的，不缓存
            // 2. 问题数据的发送状态如果不是 sendSuc，则不缓存

            //第一步，过滤
            val streamIterator = cacheList.iterator()
            while (streamIterator.hasNext()) {
                val cacheData = streamIterator.next()
                // Banned is checked first for every type, then questions not in sendSuc are
                // removed, and unbanned answers and tips are always kept; e.g. [banned Q, sent Q,
                // A] stores [sent Q, A].
                when {
                    cacheData.isBanned -> {
                        streamIterator.remove()
                    }

                    cacheData is QuestionData -> {
                        if (cacheData.curChatItem().qStatus != QuestionStatus.sendSuc) {
                            streamIterator.remove()
                        }
                    }
                }
            }
            val chatHistoryJson = gson.toJson(cacheList)
            MmkvDefaultStore.getInstance().putString(cacheKey, chatHistoryJson)
            "cacheChatHistory[$cacheKey] 缓存成功".apply {
                if (isNotBlank()) {
                    Timber.d(this)
                }
            }
        } catch (e: Exception) {
            "cacheChatHistory[$cacheKey] 缓存失败：${e.message}".apply {
                if (isNotBlank()) {
                    Timber.d(this)
                }
            }

            e.printStackTrace()
        }
    }


    /**
     * Picks the concrete class from the integer type field and hands the same object back to
     * Gson's context for normal field mapping. An unknown type or a null context throws, and since
     * loadChatHistory catches it, one bad element empties the whole loaded history.
     */
    class ChatDataDeserializer : JsonDeserializer<ChatData> {
        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): ChatData {
            val jsonObject = json?.asJsonObject ?: throw JsonParseException("Invalid JSON")
            val type = jsonObject["type"].asInt
            // 根据type选择具体的实现类
            return (if (type == ChatType.Question.value) {
                context?.deserialize<QuestionData>(jsonObject, QuestionData::class.java)
            } else if (type == ChatType.Answer.value) {
                context?.deserialize<AnswerData>(jsonObject, AnswerData::class.java)
            } else if (type == ChatType.TipDivide.value) {
                context?.deserialize<TipData>(jsonObject, TipData::class.java)
            } else {
                throw JsonParseException("Unknown animal type")
            }) ?: throw JsonParseException("Deserialization error")
        }

    }


}
