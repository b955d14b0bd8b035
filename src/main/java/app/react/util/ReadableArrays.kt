/*
 * Copies each item's text() string, in list order, into a new React Native bridge array. An empty
 * list gives an empty array.
 */
package app.react.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import model.ChatItemText

fun List<ChatItemText>.toReadableArray(): ReadableArray {
    val array = Arguments.createArray()
    for (it in this) {
        array.pushString(it.text())
    }
    return array
}
