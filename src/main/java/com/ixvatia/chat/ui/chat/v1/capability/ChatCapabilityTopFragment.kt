/*
 * Shows the header for a selected chat ability (icon, name and a close button) above a list of its
 * theme options, taken from the parent ChatFragment's current bot prompt map. setupView reads the
 * ability from the fragment arguments first, because every overridden getter derives from it. For
 * the "webPage" capability the chat is marked unsendable and no themes load. Otherwise
 * loadPromptTheme clears earlier selections, submits the themes to chooseAdapter and may force
 * file mode. When a value is picked in the adapter, valueSelectListener either hands a sub-ability
 * to ChatFragment or rewrites the input query.
 */
package com.ixvatia.chat.ui.chat.v1.capability

import android.graphics.PorterDuff
import android.os.SystemClock
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.ixvatia.chat.data.chat.ChatState
import com.ixvatia.chat.databinding.FragmentChatV2InputCapabilityTopBinding
import com.ixvatia.chat.ui.chat.v1.ChatFragment
import com.ixvatia.common.extfun.load
import com.ixvatia.common.utils.BackgroundDrawables
import com.ixvatia.model.chat.AbilityI
import com.ixvatia.model.chat.AbilityThemeData
import com.ixvatia.model.chat.AbilityThemeValueData
import com.ixvatia.model.chat.AbilityType
import com.ixvatia.model.chat.AiAbility
import com.ixvatia.model.chat.SubThemeType
import pi.h
import text.TextFormatter
import app.ui.resources.DimenUtils
import ext.expandTouchArea

class ChatCapabilityTopFragment : ChatAbilityBaseFragment<FragmentChatV2InputCapabilityTopBinding>() {

    private var ability: AbilityI? = null
    private var themeData: AbilityThemeData? = null
    var forceFile = false
        private set

    override fun setupView() {
        // If the argument is absent, ability stays null, so iconUrl, capabilityName and
        // capabilityId are all null, and loadPromptTheme then looks up the empty-string key.
        ability = arguments?.getParcelable("AiAbilityInfo")
        if (capabilityId == "webPage") {
            updateChatState(ChatState.unsendable)
        } else {
            loadPromptTheme()
        }
        binding.apply {
            ivIcon.load(
                iconUrl,
                BackgroundDrawables.createDefaultRoundedDrawable()
            )
            ivIcon.setColorFilter(
                ColorUtils.getColor(com.ixvatia.common.R.color.color_black_normal),
                PorterDuff.Mode.SRC_IN
            )
            tvName.text = TextFormatter.format(capabilityName)
            ivClose.setOnClickListener {
                // Ignore repeated clicks within 600 ms
                val tag = ivClose.getTag(com.ixvatia.base.R.id.id_tag_click)
                // The tag holds the time of the last accepted click. Clicks at 1000 and 1400 ms
                // differ by 400, so the second is dropped; one at 1700 ms differs by 700 and goes
                // through.
                if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                    ivClose.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                    closeAbility(true)
                }
            }

            DimenUtils.dpToPx(12).let { dp ->
                ivClose.expandTouchArea(dp, dp)
            }

            rvCapability.layoutManager = LinearLayoutManager(rvCapability.context)
            rvCapability.adapter = chooseAdapter

            val decoration: BaseDividerItemDecoration = h.b(rvCapability.context)
                .c(0)
                .a()
                .p()
                .q()
                .v { _, divider, _ ->
                    DimenUtils.dpToPx(if (!divider.n() && !divider.q()) 16 else 12)
                }
                .b()
            decoration.b(rvCapability)
        }

        // Fills the input with the default query and puts the cursor at the end, whether or not
        // themes were loaded.
        updateInputQuery(currentQuery = defaultInputQuery(), resetCursorToEnd = true)
    }

    private fun loadPromptTheme() {
        // If this fragment is not hosted in a ChatFragment, prompt is null, so the list is hidden,
        // an empty list is submitted and forceFile stays false.
        val prompt = (parentFragment as? ChatFragment)?.currentBotItem()?.promptMap
        val promptData = prompt?.get(capabilityId.orEmpty())
        this.themeData = promptData
        val data = promptData?.theme
        // Selection flags are cleared on the objects held in the bot's promptMap, at every nesting
        // level, so a choice made earlier does not come back when the capability is reopened.
        data?.forEach { theme ->
            theme.value?.forEach { item ->
                item.isSelected = false
                val abilityValues = item.themes?.value
                abilityValues?.forEach {
                    it.groupValues?.forEach { gVal ->
                        gVal.isSelected = false
                    }
                }
                item.groupValues?.forEach { gVal ->
                    gVal.isSelected = false
                }
            }
        }
        data?.forEach {
            AbilityThemeChecker.refreshValueUnreadIds(it, capabilityId.orEmpty())
        }
        binding.rvGroup.isGone = data.isNullOrEmpty()
        chooseAdapter.submitList(data)
        // Only an explicit true enables force-file mode; a missing exts or a null flag counts as
        // false.
        forceFile = themeData?.exts?.forceFile == true
        if (forceFile) {
            updateChatState(ChatState.unsendable)
        }
    }

    override val abilityInfo: AbilityI?
        get() = ability
    override val iconUrl: String?
        get() = ability?.icon()
    override val capabilityId: String?
        get() = ability?.id()
    override val capabilityName: String?
        get() = ability?.name()
    override val abilityType: AbilityType?
        get() = ability?.type()

    /**
     * Null when no theme data was loaded, for example for "webPage".
     */
    val pureQuery: Map<String, Any>?
        get() = themeData?.pureQuery()


    /**
     * An ABILITY value is passed on only when ability is an AiAbility; otherwise it does nothing.
     * Any other value sets the input to its defaultQuery when it is selected and that query is not
     * blank. Deselecting it, or a blank query, falls back to defaultInputQuery, and the cursor
     * position is left alone.
     */
    private val valueSelectListener: (AbilityThemeValueData) -> Unit = { value ->
        if (value.type() == SubThemeType.ABILITY) {
            (ability as? AiAbility)?.let { aiAbility ->
                val chatFragment = parentFragment as? ChatFragment
                chatFragment?.selectSubAbility(aiAbility, value.ability)
            }
        } else {
            val query = if (value.isSelected) {
                value.defaultQuery.takeIf { !it.isNullOrBlank() }
            } else null
            updateInputQuery(query ?: defaultInputQuery(), false)
        }
    }

    /**
     * Lazy, so the adapter is built on first use in setupView, wired to valueSelectListener.
     */
    private val chooseAdapter: BaseChooseCapabilityAdapter by lazy {
        BaseChooseCapabilityAdapter(valueSelectListener)
    }

}
