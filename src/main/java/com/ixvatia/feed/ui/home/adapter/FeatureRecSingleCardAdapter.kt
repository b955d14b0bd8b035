/*
 * Binds a feed item's feature-recommendation card. It tags the root view with exposure data, loads
 * the background image, and fills the info block (button, name, description, avatar) from the
 * first entry of featureCards. Each color comes from that entry's extra when ColorParser can read
 * it, or from a fixed color otherwise. A debounced root click passes that same first entry to
 * openFeatureCard, which reports the click and then opens a chat for the entry's bot id.
 */
package com.ixvatia.feed.ui.home.adapter

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvatia.common.extfun.ellipsize
import com.ixvatia.common.extfun.load
import com.ixvatia.feed.R
import com.ixvatia.feed.analytics.FeedAnalyticsReporter
import com.ixvatia.feed.databinding.ItemFeatureRecSingleCardBinding
import com.ixvatia.model.Page
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.model.feed.FeatureCardBean
import com.ixvatia.model.feed.FeatureRecommendationCard
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.utils.ColorParser
import ext.getDrawableCompat
import app.util2.setGone as gone
import app.util2.show as visibility
import app.util2.setVisibleOrGone as visibleOrGone
import com.ixvatia.base.R as BaseR
import com.ixvatia.common.R as CommonR

class FeatureRecSingleCardAdapter : BaseMultiItemAdapter.OnMultiItem<FeedItem, FeatureRecSingleCardVH>() {

    override fun onBind(holder: FeatureRecSingleCardVH, position: Int, item: FeedItem?) {
        // Items without a featureRecCard bind nothing, so the holder's views keep whatever they
        // showed before.
        item ?: return
        val cardBean = item.featureRecCard ?: return

        with(holder.binding) {
            // Records this position and the bind time (wall clock) on the root for exposure
            // reporting.
            root.setExposureBindData(
                FeedAnalyticsReporter.CardItemAnalyticsData(position, System.currentTimeMillis())
            )

            // Ignore clicks that follow the previous one within 600 ms
            root.setOnClickListener {
                // The tag holds the elapsedRealtime of the last accepted click and changes only
                // when a click passes. For example, after an accepted click at 10,000 ms, taps at
                // 10,400 and 10,550 are dropped and a tap at 10,700 passes (700 > 600).
                val lastClickTime = root.getTag(BaseR.id.id_tag_click)
                if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                    root.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    // With a null or empty featureCards the click is still accepted and stamped,
                    // but it opens nothing.
                    cardBean.featureCards?.firstOrNull()?.let { featureCardBean ->
                        openFeatureCard(this@FeatureRecSingleCardAdapter.context, featureCardBean, cardBean)
                    }
                }
            }

            // The background loads before the featureCards check, so it still shows when the info
            // block is hidden.
            ivBg.load(
                model = cardBean.image?.url,
                placeholder = this@FeatureRecSingleCardAdapter.context?.getDrawableCompat(R.drawable.icon_feature_rec_default_bg)
            )

            val featureCardBean = cardBean.featureCards?.firstOrNull()
            if (featureCardBean == null) {
                clCardInfo.gone()
                // Leaves only the with block, so the button, texts and avatar are not rebound for
                // this item.
                return@with
            }

            clCardInfo.visibility()

            // The button is hidden for null or empty text, and its label is cut by ellipsize with
            // a limit of 8.
            tvButton.visibleOrGone(featureCardBean.buttonText.isNullOrEmpty().not())
            tvButton.text = featureCardBean.buttonText?.ellipsize(8)
            // Each color below falls back to a fixed resource color when ColorParser returns null
            // for the extra field.
            ColorParser.toColor(featureCardBean.extra?.buttonTextColor)?.let(tvButton::setTextColor)
                ?: tvButton.setTextColor(ColorUtils.getColor(CommonR.color.white))
            ColorParser.toColor(featureCardBean.extra?.buttonColor)?.let {
                tvButton.helper?.setBackgroundColor(it)
            } ?: tvButton.helper?.setBackgroundColor(ColorUtils.getColor(CommonR.color.black))

            tvName.text = featureCardBean.name ?: ""
            ColorParser.toColor(featureCardBean.extra?.nameColor)?.let(tvName::setTextColor)
                ?: tvName.setTextColor(ColorUtils.getColor(CommonR.color.black))

            tvDesc.text = featureCardBean.fullDesc ?: ""
            ColorParser.toColor(featureCardBean.extra?.descColor)?.let(tvDesc::setTextColor)
                ?: tvDesc.setTextColor(ColorUtils.getColor(CommonR.color.color_8A8A8D))

            ivAvatar.load(
                model = featureCardBean.avatar,
                placeholder = this@FeatureRecSingleCardAdapter.context?.getDrawableCompat(R.drawable.icon_feature_rec_default_avatar)
            )

        }
    }

    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): FeatureRecSingleCardVH {
        return FeatureRecSingleCardVH(ItemFeatureRecSingleCardBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    companion object {
        /**
         * The click analytics go out first, so the click is reported even when context is null and
         * no chat opens.
         */
        fun openFeatureCard(context: Context?, cardBean: FeatureCardBean, bean: FeatureRecommendationCard) {
            FeedAnalyticsReporter.sendCardClick(
                cardItem = bean,
                page = Page.feed,
                referPage = Page.main,
                botId = cardBean.id,
                botAlias = cardBean.alias,
                botName = cardBean.name,
            )

            // A null id becomes an empty string instead of stopping navigation.
            val botItem = BotItem(id = cardBean.id.orEmpty())

            ChatRouter.openChat(
                context ?: return,
                ChatPageArguments(
                    botItem = botItem,
                    referPage = Page.feed,
                )
            )
        }
    }
}
