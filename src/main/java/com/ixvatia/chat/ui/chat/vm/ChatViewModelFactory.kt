/*
 * Creates ChatViewModel for ViewModelProvider, wiring in a ChatRepositoryImpl over a BotChatApi
 * built from a fresh Retrofit instance on every create call.
 */
package com.ixvatia.chat.ui.chat.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.BotChatApi
import app.api.RetrofitFactory
import com.ixvatia.chat.data.repository.ChatRepositoryImpl

class ChatViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChatViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ChatViewModel(
                ChatRepositoryImpl(RetrofitFactory.createRetrofit().create(
                    BotChatApi::class.java))
            ) as T
        }
        // Any class that the check above does not accept ends here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
