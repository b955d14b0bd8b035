package app.feed

import com.ixvatia.model.feed.InformationSource

import com.blankj.utilcode.util.StringUtils
import com.ixvatia.common.R
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.model.topic.Topic

/**
 * 获取Bean中的聚合信息源
 */
fun FeedBaseBean.getBeanAggregateInfoSource(
    expectedExibitSize:Int = 3,
    sourceSizeFormatText: String = StringUtils.getString(R.string.feed_info_multiple_info_source)
): Pair<List<String>, String>? {
    // A null source list returns null. By default three sources are shown.
    val list = this.infoSourceList?.getAggregateInfoSource(sourceSizeFormatText, expectedExibitSize)
    return list
}

/**
 * 获取Topic中的聚合信息源
 * @return 聚合后的信息源列表
 */
fun Topic.getTopicAggregateInfoSource():Pair<List<String>, String>? {
    // Topics show up to five sources. A null list returns null.
    return informationSourceList?.let {
        val sourceSizeFormatText = StringUtils.getString(R.string.feed_info_multiple_info_source)
        it.getAggregateInfoSource(sourceSizeFormatText, 5)
    }
}

/**
 * The icons of the first [expectedSize] sources and the line that names them: the one source's
 * name, or [sizeFormatText] filled with the number of sources (for example "3 sources").
 */
fun List<InformationSource>.getAggregateInfoSource(
    sizeFormatText: String,
    expectedSize: Int
): Pair<List<String>, String>? {
    if (isEmpty()) return null
    val icons = take(expectedSize).mapNotNull { it.icon?.takeIf { icon -> icon.isNotEmpty() } }
    val text = if (size == 1) first().name.orEmpty() else String.format(sizeFormatText, size)
    return Pair(icons, text)
}
