/*
 * Puts a random recommendation label on some feed items. This runs only when the list is
 * non-empty, the recSwitchEnable account switch is on, the user is logged in on a Huawei channel,
 * and no item already has a recDesc. Any exception is caught and printed.
 */
package app.util

import app.login.nav.AccountServiceHolder
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.common.utils.ChannelUtils
import com.ixvatia.model.feed.FeedItem
import kotlin.random.Random

object FeedRecommendDecorator {

    private val descOptions = arrayOf(
        "个性化推荐",
        "为您推荐",
        "猜你喜欢",
    )

    fun applyRecommendDesc(list: MutableList<FeedItem>) {
        runCatching {
            if (list.isEmpty()) {
                // runCatching is inline, so these returns leave applyRecommendDesc itself rather
                // than only the lambda.
                return
            }

            val switchEnable = AccountServiceHolder.accountUpdateHelper()
                ?.isSwitchEnabled("recSwitchEnable") == true
            if (!switchEnable) {
                return
            }

            if (shouldSkipRecommend()) {
                return
            }

            // If even one item already has a label, the whole list is left alone, so random labels
            // are never mixed with existing ones.
            val hasExistingDesc = list.any { item ->
                !item.feedBaseBean?.recDesc.isNullOrEmpty()
            }
            if (hasExistingDesc) {
                return
            }

            // Roughly one item in ten gets a random recommendation label
            list.forEach { item ->
                val shouldDecorate = Random.nextInt(10) == 0
                if (shouldDecorate) {
                    val desc = descOptions[Random.nextInt(descOptions.size)]
                    item.feedBaseBean?.recDesc = desc
                }
            }
        }.onFailure { it.printStackTrace() }
    }

    fun shouldSkipRecommend(): Boolean {
        return !LoginManager.isLoggedIn() || !ChannelUtils.isHuawei()
    }
}
