/*
 * Chooses the show type reported for a card. An ImageText at Default show type with a non-null
 * cover list of 2 gets LargeImage, and so does an empty list, because only null is checked. A list
 * of 3 or more gets ThreeImage.
 */
package com.ixvatia.feed.analytics

import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.model.feed.FeedShowType
import com.ixvatia.model.feed.ImageText

/**
 * 解析卡片展示类型：
 * - ImageText 且 showType 为默认、封面列表不为空时，按封面数量判定为三图或大图样式。
 * - 其余情况直接使用 showType，为空则回落 Default。
 */
internal fun FeedBaseBean.resolveShowType(): Int {
    if (this is ImageText && showType == FeedShowType.Default.type) {
        if (coverImages != null) {
            return if (coverImages!!.size >= 3) FeedShowType.ThreeImage.type
            else FeedShowType.LargeImage.type
        }
    }
    return showType ?: FeedShowType.Default.type
}
