/*
 * Keeps a name list from remote config in local key-value storage and reads it back as strings.
 * The getter returns null until syncBlackNameList has saved a list.
 */
package com.ixvatia.common.utils

import app.config3.RemoteConfig
import appconfig.ReviewPolicy
import com.ixvatia.common.extfun.toStringList
import com.ixvatia.utils.MmkvIdStore
import org.json.JSONArray
import timber.log.Timber

object BlackNameListManager {

    const val BLACK_NAME_LIST_KEY = "black_name_list"


    /**
     * 获取本地的黑名单数据
     */
    fun getBlackNameList(): List<String>? {
        val saveBlackStr = MmkvIdStore.getInstance().getString(BLACK_NAME_LIST_KEY)
        if (saveBlackStr.isNullOrBlank()) {
            return null
        }

        // The stored text must be a JSON array, because malformed text makes the JSONArray
        // constructor throw to the caller.
        val saveBlacks = JSONArray(saveBlackStr).toStringList()

        return saveBlacks
    }


    //黑名单列表
    fun syncBlackNameList() {
        try {
            val blackNameList = RemoteConfig.getConfigValueSafely("blackNameList", JSONArray())
            val blackNameString = blackNameList.toStringList()
            // The list is kept only when ReviewPolicy accepts it for the current version.
            // Otherwise any saved copy is deleted, so the getter then returns null.
            if (ReviewPolicy.containsCurrentVersion(blackNameString)) {
                MmkvIdStore.getInstance().putString(BLACK_NAME_LIST_KEY, blackNameList.toString())
            } else {
                Timber.Forest.d("本版本不在审核策略集合中，直接舍弃blackNameList数据")
                MmkvIdStore.getInstance().remove(BLACK_NAME_LIST_KEY)
            }
            Timber.Forest.d("blackNameList数据：" + blackNameString)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
