package com.ixvatia.message.data

/**
 * A message delivered to the app (e.g. from push): what it shows, the link it opens, where it
 * came from ([com.ixvatia.model.MessageSource]) and its extra fields.
 */
data class Message(
    val id: String,
    val type: String,
    val icon: String,
    val title: String,
    val content: String,
    val scheme: String,
    val source: String,
    val timestamp: Long,
    val extras: Map<String, String>
)
