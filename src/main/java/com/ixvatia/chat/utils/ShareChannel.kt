package com.ixvatia.chat.utils

/** What a chat share sends, as the share analytics name it. */
enum class ShareChannel {
    sharepicture,
}
