/*
 * Gives BotViewModel a BotRepositoryImpl built over the BotChatApi from ServiceLocator.
 * isAssignableFrom also accepts a supertype such as ViewModel itself, and any other class throws.
 */
package com.ixvatia.chat.ui.chat.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.BotChatApi
import app.response.ServiceLocator
import com.ixvatia.chat.data.repository.BotRepositoryImpl

/**
 * Builds BotViewModel on a BotRepositoryImpl over the app's BotChatApi.
 */
class BotViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BotViewModel::class.java)) {
            // The cast holds because BotViewModel is assignable to the requested T.
            @Suppress("UNCHECKED_CAST")
            return BotViewModel(BotRepositoryImpl(ServiceLocator.get(BotChatApi::class.java))) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
