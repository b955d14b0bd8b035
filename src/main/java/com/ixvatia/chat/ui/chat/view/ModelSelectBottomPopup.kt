/*
 * Shows a bottom sheet where the user picks a chat model from a list and can toggle one deep-think
 * ability with a switch. The companion create refreshes each model's AbilityReadState, builds the
 * popup and hands it to the popup builder chain. onCreate wires the header drag, the close button,
 * the list with its lazily built adapter, the deep-think row and the more-models row. Choices are
 * reported outward through the constructor callbacks. Reassigning models or deepThinkState updates
 * the visible list or the deep-think row afterwards.
 */
package com.ixvatia.chat.ui.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.core.BasePopupView
import com.ixvatia.chat.R
import com.ixvatia.chat.ui.chat.v1.capability.AbilityReadState
import com.ixvatia.chat.ui.chat.v1.capability.CapabilityIconResolver
import com.ixvatia.common.extfun.load
import com.ixvatia.common.utils.BackgroundDrawables
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.model.chat.Ability
import com.ixvatia.model.chat.BotModel
import com.ixvatia.view.pop.BottomPopView
import io.a_2
import no.j_2
import pi.b
import app.ui.resources.DimenUtils
import app.util2.ToastUtils2
import text.TextFormatter
import toast.Toasts

@SuppressLint("ViewConstructor")
class ModelSelectBottomPopup(
    context: Context,
    modelList: List<BotModel>,
    deepThinkState: DeepThinkPopupState?,
    private val showMoreModels: Boolean,
    private val disableMusetModelSelect: Boolean,
    private val onModelSelected: (modelId: String) -> Unit,
    private val onDeepThinkToggle: (ability: Ability) -> Unit,
    private val onMoreModelsClick: () -> Unit
) : BottomPopView(context) {

    /**
     * Assigning a new list sends it straight to the adapter. The initial value skips this setter,
     * so onCreate submits it once.
     */
    var models: List<BotModel> = modelList
        set(value) {
            field = value
            adapter.submitList(value)
        }

    /**
     * Assigning re-runs refreshDeepThinkView. That is the only path that re-syncs the switch
     * state, the alpha and the listeners after onDeepThinkToggle has fired.
     */
    var deepThinkState: DeepThinkPopupState? = deepThinkState
        set(value) {
            field = value
            refreshDeepThinkView()
        }

    override fun getImplLayoutId(): Int = R.layout.popup_model_select_bottom

    /**
     * Holds one fixed model id only when the flag is set, otherwise it is empty. The same set is
     * given to the adapter and checked again on click.
     */
    private val disabledModelIds: Set<String> = if (disableMusetModelSelect) {
        setOf("xiaobai5pro")
    } else {
        emptySet()
    }

    /**
     * Built on first use, so both the models setter and onCreate can submit lists to it. An item
     * click with no item or a null id does nothing.
     */
    private val adapter: ChatCapabilitySelectPopupAdapter by lazy {
        ChatCapabilitySelectPopupAdapter(false, true, disabledModelIds).apply {
            setOnItemClickListener { _, _, position ->
                val item = getItem(position) ?: return@setOnItemClickListener
                val id = item.id() ?: return@setOnItemClickListener
                // A blocked id shows a toast and leaves the popup open. The toast is skipped when
                // the string is blank or is the literal text "null".
                if (id in disabledModelIds) {
                    StringUtils.getString(R.string.chat_muset_not_select_model)
                        ?.takeIf { it.isNotBlank() && it.lowercase() != "null" }
                        ?.let { Toasts.showShort(it) }
                    return@setOnItemClickListener
                }
                // Reports the choice first, then redraws the rows and closes the sheet.
                onModelSelected(id)
                notifyDataSetChanged()
                dismiss()
            }
        }
    }

    private var checkedListener: CompoundButton.OnCheckedChangeListener? = null

    override fun onCreate() {
        super.onCreate()
        // 拖拽头部触发拖拽关闭
        setupTopDragDismiss(findViewById(R.id.layoutHeader))
        // 滚动区域底部预留系统栏间距
        setupScrollInsets(findViewById(R.id.scrollContent))
        findViewById<View>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        val rv = findViewById<RecyclerView>(R.id.rvModels)
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = adapter
        val divider = rv.context.b()
            .d(R.color.chat_model_select_divider)
            .u(DimenUtils.dp(0.5))
            .b()
        divider.b(rv)
        // Shows the list as it stands when the popup is created; later changes arrive through the
        // models setter.
        adapter.submitList(models)

        refreshDeepThinkView()

        // The row is hidden when showMoreModels is false, but its click listener is attached
        // either way.
        findViewById<View>(R.id.layoutMoreModels).apply {
            setVisibility(if (showMoreModels) View.VISIBLE else View.GONE)
            setOnClickListener { onMoreModelsClick() }
        }
    }

    private fun refreshDeepThinkView() {
        val row = findViewById<View>(R.id.layoutDeepThink)
        // With no state the whole row is hidden and no listeners are touched.
        val state = deepThinkState ?: run {
            row.visibility = View.GONE
            return
        }
        val ability = state.ability
        val enabled = state.isSupported

        row.visibility = View.VISIBLE
        row.alpha = 1f

        val title = findViewById<android.widget.TextView>(R.id.tvDeepThinkTitle)
        val icon = findViewById<android.widget.ImageView>(R.id.ivDeepThinkIcon)
        val switch = findViewById<SwitchCompat>(R.id.switchDeepThink)

        title.text = TextFormatter.format(ability.name() ?: "")
        // SRC_IN recolors every opaque pixel of the loaded icon or its placeholder with this
        // color. The placeholder falls back to a default rounded drawable when the resolver has
        // none for the ability id.
        val tintColor = ToastUtils2.getColor(context, com.ixvatia.common.R.color.color_black_90)
        icon.load(
            model = ability.icon(),
            feature = ImageLoader.AvatarScene.Chat,
            placeholder = CapabilityIconResolver.getIconDrawable(context, ability.id())
                ?: BackgroundDrawables.createDefaultRoundedDrawable()
        )
        icon.setColorFilter(tintColor, android.graphics.PorterDuff.Mode.SRC_IN)
        // Unsupported abilities stay visible but are dimmed to 30% opacity.
        icon.alpha = if (enabled) 1f else 0.3f
        title.alpha = if (enabled) 1f else 0.3f
        switch.alpha = if (enabled) 1f else 0.3f

        // 开关：同步当前状态，避免监听触发回调
        checkedListener?.let { switch.setOnCheckedChangeListener(null) }
        // The switch is checked only when the ability is supported and selected. An unsupported
        // ability always shows as off, whatever isSelected returns.
        switch.isChecked = enabled && ability.isSelected()
        switch.isEnabled = enabled
        switch.isClickable = enabled
        row.isEnabled = enabled

        // Unsupported: both handlers are removed, so neither the row nor the switch can raise a
        // callback.
        if (!enabled) {
            checkedListener = null
            switch.setOnCheckedChangeListener(null)
            row.setOnClickListener(null)
            return
        }

        // Fires only when the new checked state differs from ability.isSelected(). The popup never
        // flips the selection itself.
        checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            if (ability.isSelected() == isChecked) return@OnCheckedChangeListener
            onDeepThinkToggle(ability)
        }
        switch.setOnCheckedChangeListener(checkedListener)
        // A tap on the row flips the switch, which goes through the listener above.
        row.setOnClickListener {
            if (!switch.isEnabled) return@setOnClickListener
            switch.isChecked = !switch.isChecked
        }

    }

    override fun getBackgroundColorRes(): Int = R.color.chat_model_select_popup_bg

    /**
     * The popup height is capped at 57% of the screen; a 2400px screen gives 1368px.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight() * 0.57f).toInt()
    }

    companion object {
        fun create(
            context: Context,
            modelList: List<BotModel>,
            deepThinkState: DeepThinkPopupState?,
            showMoreModels: Boolean,
            disableMusetModelSelect: Boolean,
            onModelSelected: (modelId: String) -> Unit,
            onDeepThinkToggle: (ability: Ability) -> Unit,
            onMoreModelsClick: () -> Unit,
            callback: (() -> Unit)? = null
        ): ModelSelectBottomPopup {
            // Each model's read state is refreshed before the popup and its list exist.
            modelList.forEach { model ->
                AbilityReadState.refresh(model)
            }
            val popup = ModelSelectBottomPopup(
                context = context,
                modelList = modelList,
                deepThinkState = deepThinkState,
                showMoreModels = showMoreModels,
                disableMusetModelSelect = disableMusetModelSelect,
                onModelSelected = onModelSelected,
                onDeepThinkToggle = onDeepThinkToggle,
                onMoreModelsClick = onMoreModelsClick
            )

            // The builder chain gets the same 57%-of-screen cap as getMaxHeight and the optional
            // callback wrapped in ConfirmCallback.
            a_2.b_2(context)
                .T(true)
                .O(false)
                .b0(true)
                .J(DimenUtils.dpToPx(24))
                .t0((ScreenUtils.getScreenHeight() * 0.57f).toInt())
                .x0(ConfirmCallback(callback))
                .r(popup)
                .L()

            return popup
        }

        /**
         * Overrides c to call the optional callback, and does nothing when that callback is null.
         */
        private class ConfirmCallback(private val callback: (() -> Unit)?) : j_2() {
            override fun c(popupView: BasePopupView?) {
                callback?.invoke()
            }
        }
    }

    private fun setupScrollInsets(scrollView: View) {
        scrollView.isNestedScrollingEnabled = false

        // Bottom padding is 32dp plus the system bar inset. At density 3 with a 63px navigation
        // bar, that is 96 + 63 = 159px.
        val panelBottomRadius = DimenUtils.dpToPx(32)

        ViewCompat.setOnApplyWindowInsetsListener(scrollView) { view, insets ->
            val systemBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                panelBottomRadius + systemBottom
            )
            // The insets are returned unconsumed, so other views still receive them.
            insets
        }
        // Asks for a fresh inset pass so the padding is applied even when the view is already
        // attached.
        ViewCompat.requestApplyInsets(scrollView)
    }
}
