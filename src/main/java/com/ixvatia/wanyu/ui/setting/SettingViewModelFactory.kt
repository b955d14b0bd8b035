/*
 * Creates a SettingViewModel with AccountApi and UserApi taken from ServiceLocator. modelClass is
 * not checked, so whatever class is asked for, a SettingViewModel is built and cast to T.
 */
package com.ixvatia.wanyu.ui.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network.api.AccountApi
import app.network.api.UserApi
import app.response.ServiceLocator

/** Builds [SettingViewModel] over the backend's AccountApi and UserApi. */
class SettingViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SettingViewModel(ServiceLocator.create(AccountApi::class.java), ServiceLocator.create(UserApi::class.java)) as T
}
