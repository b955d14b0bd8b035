package com.ixvatia.sse

import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import timber.log.Timber

/**
 * A type-safe, self-parsing implementation of [EventSourceListener].
 *
 * This abstract class extends [EventSourceListener] to provide a mechanism for parsing
 * the raw string data from Server-Sent Events (SSE) into a strongly-typed object.
 * It abstracts away the raw string manipulation and provides a clean, object-oriented
 * way to handle incoming events.
 *
 * @param T The type to which the incoming event data will be parsed. This allows for
 *          the use of data classes or other models to represent the event payload.
 */
abstract class SseListener<T : Any?> : EventSourceListener() {

    /**
     * Implementation of the onEvent function from [EventSourceListener].
     *
     * This method is called by the OkHttp library upon receiving a new Server-Sent Event.
     * It delegates the parsing of the raw event data string to the subclass's [parseEvent]
     * method and then forwards the resulting object to [onParsedEvent].
     */
    override fun onEvent(
        eventSource: EventSource,
        id: String?,
        type: String?,
        data: String
    ) {

        // The prefix is never blank, so every event, including its raw data, is logged at assert
        // priority.
        val msg = "SseListener-onEvent : " + type + " : " + data
        if (msg.isNotBlank())
            Timber.Forest.d(msg)


        // parseEvent may return null. onParsedEvent is still called and gets the raw data as a
        // fallback. Exceptions from parseEvent are not caught here.
        val parsedData = parseEvent(id, type, data)
        onParsedEvent(eventSource, parsedData, id, type, data)
    }

    /**
     * Abstract method to parse the raw event data into a specific type [T].
     *
     * Subclasses must implement this method to define how the incoming string data
     * from the event should be converted into the desired object type.
     *
     * @param data The raw string data from the event.
     * @return An object of type [T] containing the parsed data.
     */
    abstract fun parseEvent(id: String?, type: String?, data: String): T?

    /**
     * Abstract method to handle the successfully parsed event data.
     *
     * This method is called after the raw event data has been successfully parsed by
     * [parseEvent]. Subclasses can implement this method to process the structured data.
     *
     * @param eventSource The [EventSource] that received the event.
     * @param data The parsed data of type [T], or `null` if parsing failed or resulted in null.
     * @param id The event ID.
     * @param type The type of the event.
     */
    abstract fun onParsedEvent(
        eventSource: EventSource,
        data: T?,
        id: String?,
        type: String?,
        rawData: String
    )
}
