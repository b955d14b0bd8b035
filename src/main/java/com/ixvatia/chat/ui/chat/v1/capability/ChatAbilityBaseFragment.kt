package com.ixvatia.chat.ui.chat.v1.capability

import android.content.Context
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.ixvatia.base.mvvm.CommBindFragment
import com.ixvatia.chat.data.chat.ChatState
import com.ixvatia.chat.data.chat.FileUploadState
import com.ixvatia.chat.ui.chat.v1.ChatFragment
import com.ixvatia.model.chat.AbilityI
import com.ixvatia.model.chat.AbilityType

/**
 * A panel the chat input opens for one ability (attachments, a capability with its themes). It
 * lives in the chat screen's child fragments and reaches the chat screen as its parent.
 */
abstract class ChatAbilityBaseFragment<VB : ViewBinding> : CommBindFragment<VB>() {

    /** The ability this panel offers. */
    abstract val abilityInfo: AbilityI?
    open val iconUrl: String? get() = abilityInfo?.icon()
    open val capabilityId: String? get() = abilityInfo?.id()
    open val capabilityName: String? get() = abilityInfo?.name()
    open val abilityType: AbilityType? get() = abilityInfo?.type()

    /**
     * The parsed files of the panel once every one of them is parsed; null while any is still on
     * its way (or failed).
     */
    var uploadedFiles: List<FileUploadState.ParseSuc>? = null
        private set

    protected val chatFragment: ChatFragment?
        get() = parentFragment as? ChatFragment

    protected val mActivity: FragmentActivity
        get() = hostActivity

    protected val mContext: Context
        get() = hostContext

    /** Sets the panel up once its views exist (its arguments are read here). */
    abstract fun setupView()

    override fun initView() {
        setupView()
    }

    /** Closes the panel in the chat screen; [force] when the person closed it. */
    fun closeCapability(force: Boolean = false) {
        chatFragment?.closeAbility(force)
    }

    /** Closes the capability this panel offers, with its panel; [force] when the person closed it. */
    fun closeAbility(force: Boolean) {
        chatFragment?.closeCapability(force)
    }

    /** Whether the panel shows from the start; it stays hidden until it has something to show. */
    open fun shouldShowInput(): Boolean = false

    /** Shows or hides the panel; shown after set-up ([init] false), the chat's input comes up with it. */
    fun setContentVisible(visible: Boolean, init: Boolean = false) {
        binding.root.isVisible = visible
        if (visible && !init) chatFragment?.showInput()
    }

    /** The question can go only once every file is parsed. */
    fun onUploadFinish(files: List<FileUploadState.ParseSuc>?) {
        uploadedFiles = files
        updateChatState(if (files == null) ChatState.unsendable else ChatState.normalKeyboard)
    }

    fun updateChatState(state: ChatState) {
        chatFragment?.switchKeyboardMode(state)
    }

    /** Puts [currentQuery] in the chat's input box. */
    fun updateInputQuery(currentQuery: String?, resetCursorToEnd: Boolean) {
        chatFragment?.updateInputQuery(currentQuery, resetCursorToEnd)
    }

    open fun defaultInputQuery(): String? = abilityInfo?.defaultQuery()
}
