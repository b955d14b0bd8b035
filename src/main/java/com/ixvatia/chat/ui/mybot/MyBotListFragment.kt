/*
 * Lists my bots and opens a bot's chat on tap. In edit mode it instead deletes the bot whose
 * delete button was tapped. The fragment owns the mode, and the adapter reads it through the
 * lambda it was given. switchMode rebinds every row after each change. Loading and deleting run in
 * lifecycleScope and touch the adapter only when the response is a Success.
 */
package com.ixvatia.chat.ui.mybot

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.BotChatApi
import app.response.ServiceLocator
import com.ixvatia.base.mvvm.CommBindFragment
import com.ixvatia.chat.R
import com.ixvatia.chat.data.repository.BotRepository
import com.ixvatia.chat.data.repository.BotRepositoryImpl
import com.ixvatia.chat.databinding.FragmentMyBotListBinding
import com.ixvatia.chat.utils.BotChatLauncher
import com.ixvatia.common.extfun.showToast
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.BotItem
import kotlinx.coroutines.launch

/**
 * My bots (core/bot/v3/list): a tap opens the bot's chat; in edit mode each editable bot shows a
 * delete button that removes it from my bots (core/bot/v2/delete).
 */
class MyBotListFragment : CommBindFragment<FragmentMyBotListBinding>() {

    enum class MyBotListMode {
        normal,
        edit
    }

    /**
     * Created on the first load or delete rather than with the fragment.
     */
    private val repository: BotRepository by lazy {
        BotRepositoryImpl(ServiceLocator.get(BotChatApi::class.java))
    }

    var mode = MyBotListMode.normal
        private set

    /**
     * The lambda hands over the mode as it stands at each call, so the adapter sees every switch
     * without holding a copy.
     */
    val adapter by lazy { MyBotListAdapter { mode } }

    override fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(hostContext)
        binding.recyclerView.adapter = adapter
        binding.tvMyBotEdit.setOnClickListener { switchMode() }
        adapter.setOnItemClickListener { _, _, position ->
            val bot = adapter.getItem(position) ?: return@setOnItemClickListener
            // In edit mode a tap on the row does nothing; only the delete button acts.
            if (mode == MyBotListMode.normal) {
                BotChatLauncher.openChat(hostContext, bot)
            }
        }
        adapter.addOnItemChildClickListener(R.id.ivDelete) { _, _, position ->
            adapter.getItem(position)?.let { deleteBot(it) }
        }
    }

    override fun initData() {
        loadBots()
    }

    fun loadBots() {
        lifecycleScope.launch {
            // Only a Success whose body reports success replaces the rows; any other result leaves
            // the shown list as it was.
            val result = repository.myBotList(null)
            if (result is ApiResult.Success && result.body.isSuc()) {
                adapter.submitList(result.body.data.botList.orEmpty())
            }
        }
    }

    /** Between showing my bots and editing them; the rows rebind for the new mode only. */
    fun switchMode() {
        mode = if (mode == MyBotListMode.normal) MyBotListMode.edit else MyBotListMode.normal
        binding.tvMyBotEdit.setText(
            if (mode == MyBotListMode.edit) R.string.chat_bot_all_edit_bot_finish else R.string.chat_bot_all_edit_bot
        )
        // Passing mode as the payload makes RecyclerView bind each row with that payload instead
        // of asking for a full rebind.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, mode)
    }

    private fun deleteBot(bot: BotItem) {
        lifecycleScope.launch {
            val result = repository.deleteBot(bot.id)
            // Only a confirmed delete removes the row. A Success whose code says otherwise toasts
            // its message, and a result that isn't Success changes nothing.
            if (result is ApiResult.Success && result.body.isCodeSuc()) {
                adapter.remove(bot)
            } else if (result is ApiResult.Success) {
                result.body.msg().showToast()
            }
        }
    }
}
