/*
 * Parcelable bot record holding display fields plus private lookup tables: one maps model ids to
 * AI abilities, and one maps model and AI-ability pairs to abilities. Lookups return only entries
 * whose type reports support. The deep-think template search tries listed models in order, then
 * falls back to any ability in any pair. Image upload limits merge a per-ability count with the
 * bot's own config.
 */
package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BotItem(
    var id: String = "",
    var name: String? = "",
    var description: String? = "",
    var avatar: String? = "",
    @Deprecated("废弃")
    val alias: String? = "",
    val state: Int? = null,
    private val kind: Int? = null,
    val botIndex: Int? = null,
    var page: Int? = null,
    val openingRemarks: String? = null,
    val sugQuestions: List<String>? = null,
    var extra: BotExtra? = null,
    val operateExtra: OperateExtra? = null,
    val fullDesc: String? = null,
    var addedTool: Boolean? = false,
    val canToolPageEdit: Boolean? = false,
    var botType: String? = null,
    // 隐私模式头像
    var privacyModeAvatar: String? = null,
    // 模型列表
    private var modelList: List<BotModel>? = null,
    private val model2AIAbilityList: List<BotAIAbility>? = null,
    private val modelAIAbility2AbilityList: List<BotAbility>? = null,
    val promptMap: Map<String, AbilityThemeData>? = null,
    var ugcAgentExtra: UGCAgentExtra? = null,
    var isUGCAgent: Boolean? = false,
    val agentId: String? = null,
    private val imageConfig: ImageAbilityConfig? = null,
    val followTime: Long? = null
) : Parcelable {

    /**
     * Uses the first entry matching both ids; returns null if the table is absent or nothing
     * matches, and keeps only abilities whose type() reports supportAbility.
     */
    fun abilityList(modelId: String, aiAbilityId: String): List<Ability>? {
        return modelAIAbility2AbilityList?.find {
            it.modelId == modelId && it.aiAbilityId == aiAbilityId
        }?.abilityList?.filter { it.type()?.supportAbility() == true }
    }

    /**
     * Same first-match rule keyed by model id alone, filtered by supportAiAbility.
     */
    fun aiAbilityList(modelId: String): List<AiAbility>? {
        return model2AIAbilityList?.find {
            it.modelId == modelId
        }?.aiAbilityList?.filter { it.type()?.supportAiAbility() == true }
    }

    /**
     * Any state except 1, including null, counts as enabled.
     */
    fun enable(): Boolean {
        return state != 1
    }

    /**
     * Only kind 1 gives true; a null kind gives false.
     */
    fun isQLeftKind(): Boolean {
        return kind?.equals(1) == true
    }

    fun modelDeepThinkAbility(modelId: String, aiAbilityId: String): Ability? {
        val abilities = abilityList(modelId, aiAbilityId)
        return abilities?.firstOrNull { ability ->
            ability.isModelDeepThink()
        }
    }

    /**
     * Models with a null id are skipped, and the first model holding a deep-think ability wins.
     */
    fun modelDeepThinkAbilityTemplate(aiAbilityId: String): Ability? {
        modelList()?.forEach {
            it.id()?.let { id ->
                val bot = modelDeepThinkAbility(id, aiAbilityId)
                if (bot != null) {
                    return bot
                }
            }
        }
        // This fallback ignores model and AI-ability ids and applies no supportAbility filter.
        return modelAIAbility2AbilityList?.asSequence()?.flatMap { it.abilityList?.asSequence() ?: emptySequence() }
            ?.firstOrNull { it.isModelDeepThink() }
    }

    fun name(): String {
        return this.name ?: ""
    }

    fun openingRemarksIsNull(): Boolean {
        return openingRemarks.isNullOrBlank()
    }

    fun modelList(): List<BotModel>? = modelList

    companion object {
        fun mainBot(): BotItem {
            return BotItem(
                "70", "小白", "让生活更简单",
                "https://static.example/bots/main/avatar.png"
            )
        }
    }

    /**
     * Declared outside the constructor, so Parcelize does not write it and data-class equals and
     * copy ignore it.
     */
    var avatarResId: Int? = null

    /**
     * The AI ability's count takes precedence: a count of 3 there with 5 in imageConfig yields 3.
     * The list always comes from imageConfig.
     */
    fun uploadImageConfig(aiAbility: AiAbility? = null): Pair<Int?, List<String>?> {
        var max = aiAbility?.maxImageUploadCount ?: imageConfig?.maxImageUploadCount()
        // Missing or invalid counts fall back to 10 images
        if (max == null || max < 1) {
            max = 10
        }
        return Pair(max, imageConfig?.abilityList)
    }

}
