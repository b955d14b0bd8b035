/*
 * Builds a feed item's recommendation text, shown only when the account helper's "recSwitchEnable"
 * flag is true, and adds a " · " separator to a description held in a mutable reference.
 */
package app.feed

import app.login.nav.AccountServiceHolder
import com.ixvatia.model.feed.FeedBaseBean
import kotlin.jvm.internal.Ref

/**
 * 获取推荐理由描述
 * 根据开关配置决定是否显示推荐理由
 * 
 * @return 推荐理由描述，如果不显示则为空字符串
 */
fun FeedBaseBean.getRecommendDescription(): String = buildString {
    val helper = AccountServiceHolder.instance.getHelper()
    val recDesc = this@getRecommendDescription.recDesc

    // With no helper, the builder stays empty and the result is "".
    if (helper != null) {
        // 从开关配置获取推荐理由显示开关
        val recSwitchEnable = helper.getBoolean("recSwitchEnable")
        if (recSwitchEnable && !recDesc.isNullOrEmpty()) {
            append(recDesc ?: "")
        }
    }
}

/**
 * 如果当前描述信息不为空，则追加 " · " 分隔符
 * @param info 当前描述信息
 */
internal fun appendDescSeparator(info: Ref.ObjectRef<String>) {
    // An empty description gets no separator, so text never starts with " · "; "A" becomes "A · ".
    if (info.element.isNotEmpty()) {
        info.element += " · "
    }
}
