package com.ixvatia.chat.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixvatia.chat.data.chat.ChatFreeQuotaData

/**
 * 对话剩余免费额度
 */
object ChatQuotaUtils {

    /** The remaining free quota as SyncChatFreeQuotaWorker last fetched it (set on the main thread). */
    object QuotaHolder {
        private val quota = MutableLiveData<ChatFreeQuotaData?>()

        fun post(data: ChatFreeQuotaData?) {
            quota.value = data
        }

        fun quotaLiveData(): LiveData<ChatFreeQuotaData?> = quota
    }
}
