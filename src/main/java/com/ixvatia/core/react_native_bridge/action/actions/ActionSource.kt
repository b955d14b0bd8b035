package com.ixvatia.core.react_native_bridge.action.actions

/**
 * Which store a default value lives in: "app" values go to the id store, the rest to the default
 * store.
 */
enum class ActionSource(val value: String) {
    USER("user"),
    APP("app"),
}
