package com.ixvatia.chat.ui.chat.vm

import java.util.concurrent.ConcurrentHashMap

// Initializer for a view model's lazily created thread-safe string map.
internal val concurrentMapFactory: () -> ConcurrentHashMap<String, String> = { ConcurrentHashMap() }
