/*
 * Holds one card's user actions and its total stay time, with Gson names for the id and stay time
 * fields. Labels form a bounded queue: each add appends at the tail and then trims the oldest
 * entries down to the capacity the caller gives.
 */
package com.ixvatia.feed.utils.action.data

import com.google.gson.annotations.SerializedName
import java.util.LinkedList

data class CardActionData(
    @SerializedName("card_id")
    val cardId: String,
    // 创建的时间戳
    val timestamp: Long,
    // 标签:每个卡片的实际操作
    var labels: LinkedList<CardRealAction> = LinkedList(),
    // 停留时间
    @SerializedName("stay_time")
    var stayTime: Long = 0L,
) {
    // 弹出超出容量的最早标签
    private fun popLabels(capacity: Int) {
        // Removes from the head, so the earliest labels go first. With 7 labels and capacity 5,
        // two are removed. A capacity at or below zero empties the list, and hasNext stops the
        // loop once nothing is left.
        if (labels.size - capacity > 0) {
            val removeCount = labels.size - capacity
            val iterator = labels.iterator()
            repeat(removeCount) {
                if (iterator.hasNext()) {
                    iterator.next()
                    iterator.remove()
                }
            }
        }
    }

    // 添加停留时间
    fun addStayTime(time: Long) {
        stayTime += time
    }

    // 添加标签 -- 1条目
    fun addLabel(label: CardRealAction, capacity: Int) {
        labels.add(label)
        popLabels(capacity)
    }

    // 添加标签 -- 多条目
    fun addLabels(labels: LinkedList<CardRealAction>, capacity: Int) {
        this.labels.addAll(labels)
        popLabels(capacity)
    }
}
