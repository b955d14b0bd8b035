package com.ixvatia.chat.ui.chat.v1

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.ChatState
import com.ixvatia.chat.data.repository.XiaobaiProPortfolioRepository
import com.ixvatia.chat.data.xiaobaipro.XiaobaiProPortfolioFetchResult
import com.ixvatia.chat.databinding.LayoutPortfolioSourceInputBarBinding
import com.ixvatia.chat.ui.chat.v1.capability.AbilityReadState
import com.ixvatia.chat.ui.chat.v1.capability.ChatCapabilityTopFragment
import com.ixvatia.chat.ui.chat.v1.capability.findDeepThinkAbility
import com.ixvatia.chat.ui.chat.v1.capability.findDeepThinkAbilityTemplate
import com.ixvatia.chat.ui.chat.v1.capability.hasUnreadItemTips
import com.ixvatia.chat.ui.chat.v1.capability.limitBotModels
import com.ixvatia.chat.ui.chat.view.AddSourceBottomPopup
import com.ixvatia.chat.ui.chat.view.AddSourceLibraryItem
import com.ixvatia.chat.ui.chat.view.AllModelsBottomPopup
import com.ixvatia.chat.ui.chat.view.ChatCapabilitySelectPopupAdapter
import com.ixvatia.chat.ui.chat.view.DeepThinkPopupState
import com.ixvatia.chat.ui.chat.view.ModelSelectBottomPopup
import com.ixvatia.chat.ui.chat.view.RegenerateAttachPopup
import com.ixvatia.chat.utils.DocSourceFormatter
import com.ixvatia.common.utils.DateUtils2
import com.ixvatia.common.event.LiveEventKeyConstant
import com.ixvatia.model.chat.Ability
import com.ixvatia.model.chat.AbilityType
import com.ixvatia.model.chat.AiAbility
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.BotModel
import com.ixvatia.model.chat.RegenerateModel
import com.ixvatia.sse.data.SSEReq
import com.ixvatia.sse.data.SseAbility
import eventbus.LiveDataBus
import kotlinx.coroutines.launch

/**
 * What goes with the chat home's questions, chosen in its input bar: a capability of the model in
 * use (its row in the bar; a chosen one opens its panel over the input and goes with each
 * question), the model (its button opens the model sheet), and the abilities of both (the add
 * button opens the sheet of media to attach, which opens the attach panel, of switches that go
 * with each question, and of the person's portfolio documents, which go with the next question).
 * Regenerating an answer with one of several models picks it in a popup at the answer's regenerate
 * row.
 */
internal class ChatInputCapabilities(private val fragment: ChatFragment) {

    private val input get() = fragment.binding.layoutInput.binding
    private val bot: BotItem get() = fragment.botItem

    /** The capability chosen; null while the model's first (its default) is in use. */
    var aiAbility: AiAbility? = null
        private set
    private var panel: ChatCapabilityTopFragment? = null
    private val capabilityAdapter = ChatCapabilitySelectPopupAdapter(isColorFilter = false)

    /** The portfolio documents chosen in the add sheet's library, shown over the input. */
    private var sources: List<AddSourceLibraryItem> = emptyList()

    /** The model in use: the one chosen, else the one the bot selects by default, else its first. */
    val model: BotModel?
        get() {
            val models = bot.modelList().orEmpty()
            return models.firstOrNull { it.id() == fragment.modelId } ?: models.firstOrNull { it.defaultSelected == true } ?: models.firstOrNull()
        }

    private fun capabilities(): List<AiAbility> = model?.id()?.let { bot.aiAbilityList(it) }.orEmpty()

    private fun aiAbilityId(): String? = aiAbility?.id() ?: capabilities().firstOrNull()?.id()

    /** The abilities of the model and capability in use. */
    private fun abilities(): List<Ability> {
        val modelId = model?.id() ?: return emptyList()
        val aiAbilityId = aiAbilityId() ?: return emptyList()
        return bot.abilityList(modelId, aiAbilityId).orEmpty().filterNot { it.isConfigDisabled() }
    }

    fun bind() {
        input.layoutCapabilities.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
        input.layoutCapabilities.adapter = capabilityAdapter
        capabilityAdapter.setOnItemClickListener { _, _, position ->
            (capabilityAdapter.getItem(position) as? AiAbility)?.let { choose(it, position) }
        }
        input.btnModelSelector.setOnClickListener { openModels() }
        fragment.binding.titleBar.titleCapabilityText.setOnClickListener { openModels() }
        input.openCapabilitiesBtn.setOnClickListener { openSources() }
        // the app fetches the main bot afresh (with its models and capabilities) and hands it on to the chat home
        if (fragment.chatParams.inHomeFragment) {
            LiveDataBus.get(LiveEventKeyConstant.HOME_BOT_REFRESH).observe(fragment.viewLifecycleOwner) { latest ->
                (latest as? BotItem)?.takeIf { it.id == bot.id }?.let {
                    fragment.chatParams.botItem = it
                    refresh()
                }
            }
        }
        refresh()
    }

    /** Shows the capabilities, the model and the add button the bot has. */
    private fun refresh() {
        val capabilities = capabilities()
        capabilities.forEach {
            it.setSelected(it.id() == aiAbility?.id())
            AbilityReadState.refresh(it)
        }
        capabilityAdapter.submitList(capabilities)
        input.layoutCapabilities.isVisible = capabilities.isNotEmpty()
        val model = model
        input.btnModelSelector.isVisible = model != null
        input.tvModelName.text = model?.name()
        fragment.binding.titleBar.titleCapabilityText.text = model?.name()
        fragment.binding.titleBar.capabilityUnreadDot.isVisible = bot.modelList().orEmpty().any { hasUnreadItemTips(it) }
        input.openCapabilitiesBtn.isVisible = abilities().isNotEmpty()
    }

    /** A capability's row: the chosen one is put aside, another opens its panel. */
    private fun choose(ability: AiAbility, position: Int) {
        AbilityReadState.updateItemTips(ability)
        capabilityAdapter.notifyItemChanged(position, true)
        if (ability.id() == aiAbility?.id()) closeCapability(true) else openCapability(ability)
    }

    private fun openCapability(ability: AiAbility) {
        fragment.closeAbility(false)
        aiAbility = ability
        panel = ChatCapabilityTopFragment().apply {
            arguments = Bundle().apply { putParcelable("AiAbilityInfo", ability) }
        }.also { fragment.childFragmentManager.beginTransaction().replace(R.id.layoutTopContainer, it).commitNow() }
        refresh()
    }

    /** Puts the capability aside: its panel and the panel of what was attached for it close. */
    fun closeCapability(force: Boolean) {
        fragment.closeAbility(force)
        panel?.takeIf { it.isAdded }?.let { fragment.childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
        panel = null
        aiAbility = null
        fragment.switchKeyboardMode(ChatState.normalKeyboard)
        refresh()
    }

    /** A value of the capability's panel that is an ability (a picture to give, ...) opens its attach panel. */
    fun selectSubAbility(aiAbility: AiAbility, ability: Ability?) {
        ability?.let { fragment.openAbilityFragment(it, aiAbility = aiAbility) }
    }

    /** The capability, the switches that are on and the panel's fixed values go with the question. */
    fun fillRequest(req: SSEReq) {
        aiAbility?.let { req.aiAbility = SseAbility(it.id()) }
        req.abilities = abilities().filter { it.type() == AbilityType.TOGGLE && it.isSelected() }.map { SseAbility(it.id()) }.ifEmpty { null }
        panel?.pureQuery?.let { req.extendSelected = it }
    }

    private fun deepThinkState(): DeepThinkPopupState? {
        val aiAbilityId = aiAbilityId() ?: return null
        model?.id()?.let { bot.findDeepThinkAbility(it, aiAbilityId) }?.let { return DeepThinkPopupState(it, true) }
        return bot.findDeepThinkAbilityTemplate(aiAbilityId)?.let { DeepThinkPopupState(it, false) }
    }

    private fun openModels() {
        val models = bot.modelList().orEmpty()
        val current = model ?: return
        models.forEach { it.setSelected(it.id() == current.id()) }
        var sheet: ModelSelectBottomPopup? = null
        sheet = ModelSelectBottomPopup.create(
            fragment.requireContext(), models.limitBotModels(current.id()), deepThinkState(),
            showMoreModels = models.size > 3, disableMusetModelSelect = false,
            onModelSelected = { chooseModel(it) },
            onDeepThinkToggle = { ability ->
                ability.setSelected(!ability.isSelected())
                sheet?.deepThinkState = deepThinkState()
            },
            onMoreModelsClick = {
                var all: AllModelsBottomPopup? = null
                all = AllModelsBottomPopup.show(fragment.requireContext(), models, false) { id ->
                    chooseModel(id)
                    all?.dismiss()
                    sheet?.dismiss()
                }
            },
        )
    }

    private fun chooseModel(modelId: String) {
        bot.modelList()?.firstOrNull { it.id() == modelId }?.let { AbilityReadState.updateItemTips(it) }
        fragment.applyModel(modelId, closeModelPop = true, showKeyboard = false)
        // a capability the new model doesn't offer is put aside
        if (aiAbility != null && capabilities().none { it.id() == aiAbility?.id() }) closeCapability(false) else refresh()
    }

    /** One model regenerates at once; of several, the person picks one in a popup at [anchor]. */
    fun chooseRegenerateModel(anchor: View, models: List<RegenerateModel>, regenerate: (RegenerateModel) -> Unit) {
        val named = bot.modelList().orEmpty().associateBy { it.id() }
        val offered = models.mapNotNull { offer -> named[offer.requestBotParams?.modelId]?.let { it to offer } }
        if (offered.size < 2) {
            models.firstOrNull()?.let(regenerate)
            return
        }
        offered.forEach { (model, _) -> model.setSelected(model.id() == this.model?.id()) }
        RegenerateAttachPopup.show(fragment.requireContext(), anchor, offered.map { it.first }) { picked ->
            offered.firstOrNull { it.first == picked }?.second?.let(regenerate)
        }
    }

    /** The sheet of what can go with the question: media to attach, switches and the library of the person's documents. */
    private fun openSources() {
        val abilities = abilities()
        val sheet = AddSourceBottomPopup.create(
            fragment.requireContext(),
            mediaAbilities = abilities.filter { it.type() == AbilityType.IMAGE || it.type() == AbilityType.CAMERA || it.type() == AbilityType.FILE },
            toggleAbilities = abilities.filter { it.type() == AbilityType.TOGGLE && !it.isModelDeepThink() },
            showLibrarySection = true,
            initialLibraryLoading = true,
            initialSelectedLibraryIds = sources.map { it.fileId }.toSet(),
            onMediaAbilityClick = { ability -> fragment.lifecycleScope.launch { KeyboardHideAbilityJob(fragment, ability)() } },
            onToggleClick = { ability -> ability.setSelected(!ability.isSelected()) },
            onLibraryAdd = { showSources(it) },
        )
        // the library: the documents of the person's portfolio, or the text that tells why there are none
        fragment.lifecycleScope.launch {
            val result = XiaobaiProPortfolioRepository.fetchAllPortfolioDocs()
            sheet.setLibraryLoading(false, when (result) {
                is XiaobaiProPortfolioFetchResult.Success -> ""
                is XiaobaiProPortfolioFetchResult.EmptyAccount -> fragment.getString(R.string.chat_add_source_library_empty_account)
                is XiaobaiProPortfolioFetchResult.NotLoggedIn -> fragment.getString(R.string.chat_add_source_library_not_login)
                is XiaobaiProPortfolioFetchResult.Failed -> fragment.getString(R.string.chat_add_source_library_failed)
            })
            sheet.setLibraryFiles(result.docs.map {
                AddSourceLibraryItem(it.id, it.title, DateUtils2.formatDateDots(it.updatedAt), DocSourceFormatter.docType, it.workspaceId)
            })
        }
    }

    /** The documents chosen, over the input, each with its close, which takes it out. */
    private fun showSources(chosen: List<AddSourceLibraryItem>) {
        sources = chosen
        val container = input.layoutPortfolioSourceContainer
        container.removeAllViews()
        container.isVisible = chosen.isNotEmpty()
        val bar = LayoutPortfolioSourceInputBarBinding.inflate(LayoutInflater.from(container.context), container, true)
        chosen.forEach { item ->
            val chip = LayoutInflater.from(container.context).inflate(R.layout.item_portfolio_source_input, bar.inputBarLayout, false)
            chip.findViewById<TextView>(R.id.tvFileName).text = item.fileName
            chip.findViewById<View>(R.id.ivClose).setOnClickListener { showSources(sources.filterNot(SameItemPredicate(item))) }
            bar.inputBarLayout.addView(chip)
        }
    }

    /** The question with the chosen documents' tags ahead of it; the documents leave the input bar. */
    fun withSources(query: String): String = DocSourceFormatter.withSources(query, sources).also { showSources(emptyList()) }
}
