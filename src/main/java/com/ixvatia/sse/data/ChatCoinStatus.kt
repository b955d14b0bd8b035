/*
 * Maps integer status codes to coin outcomes. fromCode returns null for any unknown code.
 */
package com.ixvatia.sse.data

enum class ChatCoinStatus(val status: Int) {
    SUCCESS(0),
    INSUFFICIENT_BALANCE(1),
    TIMEOUT_RETRY(2);
    companion object {
        fun fromCode(code: Int): ChatCoinStatus? {
            return entries.find { it.status == code }
        }
    }
}
