/*
 * Turns SSE text into ParsedSseEvent objects and offers two helpers around it. readFileText loads
 * a document through the content resolver on the IO dispatcher. parseEvents splits the text into
 * blocks separated by blank lines and gathers each block's event, id and data fields.
 * parseTimestamp reads a timestamp from a JSON data payload, and the class keeps no state.
 */
package com.ixvatia.sse.mock

import android.content.Context
import android.net.Uri
import com.google.gson.JsonParser
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class SseFileParser {

    @Throws(SseMockException::class)
    fun parseEvents(fileContent: String): List<ParsedSseEvent> {
        val events = mutableListOf<ParsedSseEvent>()
        try {
            // CRLF is normalized first so that one split on a blank line separates events on both
            // line-ending styles.
            val eventBlocks = fileContent
                .replace("\r\n", "\n")
                .split("\n\n")
            eventBlocks.forEach { block ->
                if (block.isBlank()) return@forEach
                var eventType: String? = null
                var eventId: String? = null
                var dataBuilder: StringBuilder? = null
                block.lines()
                    .filter { it.isNotBlank() }
                    .forEach { line ->
                        when {
                            // A later event or id line in the same block overwrites the earlier
                            // value.
                            line.startsWith("event:", ignoreCase = true) -> {
                                eventType = line.substringAfter("event:", "").trim()
                            }
                            line.startsWith("data:", ignoreCase = true) -> {
                                val content = line.substringAfter("data:", "").trim()
                                // Several data lines are joined with newlines, so "data: a" then
                                // "data: b" gives "a\nb"; each line is trimmed, so leading spaces
                                // in the payload are lost.
                                if (dataBuilder == null) {
                                    dataBuilder = StringBuilder(content)
                                } else {
                                    dataBuilder?.append("\n")?.append(content)
                                }
                            }
                            line.startsWith("id:", ignoreCase = true) -> {
                                eventId = line.substringAfter("id:", "").trim()
                            }
                        }
                    }
                val data = dataBuilder?.toString()
                // A block without data lines, or whose joined data is blank, is dropped, so
                // event-only or id-only blocks yield nothing.
                if (data != null && data.isNotBlank()) {
                    events.add(
                        ParsedSseEvent(
                            event = eventType,
                            data = data,
                            id = eventId
                        )
                    )
                }
            }
            val message = "SseFileParser解析成功，共${events.size}个事件"
            if (message.isNotBlank()) {
                Timber.d(message)
            }
            return events
        } catch (e: Exception) {
            e.printStackTrace()
            throw SseMockException("SSE格式解析失败: ${e.message}", e)
        }
    }

    /**
     * 从 data 字符串中解析 timestamp 字段
     */
    fun parseTimestamp(data: String): Long? {
        return try {
            // Returns null when data is not a JSON object, has no timestamp, or holds a
            // non-numeric value; a string such as "123" is converted with toLongOrNull.
            val json = JsonParser().parse(data).asJsonObject
            json.get("timestamp")?.let { element ->
                if (element.isJsonPrimitive) {
                    val primitive = element.asJsonPrimitive
                    when {
                        primitive.isNumber -> primitive.asLong
                        primitive.isString -> primitive.asString.toLongOrNull()
                        else -> null
                    }
                } else null
            }
        } catch (e: Exception) {
            null
        }
    }

    suspend fun readFileText(context: Context, uri: Uri): String = withContext(Dispatchers.IO) {
        try {
            // Both a null stream from the resolver and any read error end as an IOException, and
            // the inner IOException is wrapped again by the catch.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                inputStream.bufferedReader().use { it.readText() }
            } ?: throw IOException("无法读取文件")
        } catch (e: Exception) {
            e.printStackTrace()
            throw IOException("文件读取失败: ${e.message}", e)
        }
    }
}
