/*
 * Lists the given bot models in a ChatCapabilitySelectPopupAdapter inside an attached popup. The
 * caller's callback runs with the tapped model only after the popup has been dismissed.
 */
package com.ixvatia.chat.ui.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.core.AttachPopupView
import com.ixvatia.chat.R
import com.ixvatia.chat.databinding.PopupRegenerateAttachBinding
import com.ixvatia.model.chat.BotModel
import io.a_2

/**
 * The models an answer can be generated again with, at its regenerate row
 * ([PopupRegenerateAttachBinding]); the one in use is ticked. A tap closes the popup and hands the
 * model on.
 */
@SuppressLint("ViewConstructor")
class RegenerateAttachPopup(
    context: Context,
    private val models: List<BotModel>,
    private val onModelPicked: (BotModel) -> Unit,
) : AttachPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_regenerate_attach

    override fun onCreate() {
        super.onCreate()
        val binding = PopupRegenerateAttachBinding.bind(popupImplView)
        val adapter = ChatCapabilitySelectPopupAdapter(isColorFilter = false)
        // dismissWith runs the callback once the dismiss has finished. The tapped item is cast to
        // BotModel, so every entry of the list must be one.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { picked -> dismissWith { onModelPicked(picked as BotModel) } }
        }
        binding.rvModel.layoutManager = LinearLayoutManager(context)
        binding.rvModel.adapter = adapter
        // The list goes in only after the layout manager and adapter are attached, within
        // onCreate.
        adapter.submitList(models)
    }

    companion object {
        /**
         * Builds the popup with the models and callback, passes it with anchor to the display
         * chain, and returns that same instance to the caller.
         */
        fun show(context: Context, anchor: View, models: List<BotModel>, onModelPicked: (BotModel) -> Unit): RegenerateAttachPopup =
            RegenerateAttachPopup(context, models, onModelPicked).also {
                a_2.b_2(context).F(anchor).T(false).r(it).L()
            }
    }
}
