package com.ixvatia.chat.ui.chat.vm

import com.google.gson.Gson
import com.ixvatia.sse.data.SseEventGson

// Initializer for the view model's lazily created SSE Gson instance.
internal val sseGsonFactory: () -> Gson = { SseEventGson.gson }
