/*
 * Caps a bot model list at three entries while keeping the selected model visible, and forwards
 * deep-think ability lookups to BotItem's own methods.
 */
package com.ixvatia.chat.ui.chat.v1.capability

import com.ixvatia.model.chat.Ability
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.BotModel

fun List<BotModel>.limitBotModels(selectedModelId: String?): List<BotModel> {
    if (size <= 3) return this
    var selectedModelIndex = indexOfFirst { it.id() == selectedModelId }
    // Example: with five models and the selected one at index 4, the result is models 0, 1 and 4;
    // a selection at index 0 to 2, or no match, gives the first three.
    if (selectedModelIndex >= 0 && selectedModelIndex >= 3) {
        val selectModel = this[selectedModelIndex]
        return this.take(2)
            .plus(selectModel)
    }
    return this.take(3)
}

fun BotItem.findDeepThinkAbility(
    modelId: String,
    aiAbilityId: String
): Ability? {
    return modelDeepThinkAbility(modelId, aiAbilityId)
}

fun BotItem.findDeepThinkAbilityTemplate(aiAbilityId: String): Ability? {
    return modelDeepThinkAbilityTemplate(aiAbilityId)
}
