package com.ixvatia.wanyu.vip

import android.app.Activity
import com.google.gson.Gson
import com.ixvatia.wanyu.vip.data.VipRechargeGuideEntity
import timber.log.Timber

/**
 * The VIP recharge guide: a popup inviting a non-member to open a membership, shown at an entry
 * (entryId) when remote config ("vip_recharge_guide") has a rule for that entry: at most
 * max_show_per_day times a day, min_interval_ms apart, and only to users below the rule's
 * vip_level. The popup itself is the app's (bind).
 */
object VipRechargeGuide {
    const val CONFIG_KEY = "vip_recharge_guide"

    enum class GuideResult { SHOWED, CONFIRM, CANCEL, ERROR }

    private var configValueReader: ((String) -> String?)? = null
    private var presenter: ((Activity, VipRechargeGuideEntity?, String, (GuideResult) -> Unit) -> Unit)? = null
    private val shownAt = mutableMapOf<String, MutableList<Long>>()

    fun bind(
        configValueReader: (String) -> String?,
        presenter: (activity: Activity, entity: VipRechargeGuideEntity?, entryId: String, callback: (GuideResult) -> Unit) -> Unit,
    ) {
        this.configValueReader = configValueReader
        this.presenter = presenter
    }

    fun readConfig(): VipRechargeGuideEntity? = try {
        configValueReader?.invoke(CONFIG_KEY)?.takeIf { it.isNotBlank() }
            ?.let { Gson().fromJson(it, VipRechargeGuideEntity::class.java) }
    } catch (e: Exception) {
        Timber.d("vip recharge guide config: ${e.message}")
        null
    }

    /** Shows the guide at [entryId] when its rule allows; returns whether it was asked to show. */
    fun show(activity: Activity, entryId: String, now: Long = System.currentTimeMillis(), onResult: ((GuideResult) -> Unit)? = null): Boolean {
        val presenter = presenter ?: return false
        val entity = readConfig() ?: return false
        val rule = entity.adRules?.get(entryId) ?: return false
        if (VipManager.getVipFlag() >= rule.vipLevel) return false
        val dayStart = now - now % DAY_MS
        val times = shownAt.getOrPut(entryId) { mutableListOf() }
        times.removeAll { it < dayStart }
        if (times.size >= rule.maxShowPerDay) return false
        if (times.isNotEmpty() && now - times.last() < rule.minIntervalMs) return false
        presenter(activity, entity, entryId) { result ->
            if (result == GuideResult.SHOWED) times.add(now)
            onResult?.invoke(result)
        }
        return true
    }

    private const val DAY_MS = 24L * 60 * 60 * 1000
}
