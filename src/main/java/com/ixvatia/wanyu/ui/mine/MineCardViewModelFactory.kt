/*
 * Builds MineViewModel on a MineRepositoryImpl that wraps a UserApi service made by a new Retrofit
 * instance from RetrofitFactory.
 */
package com.ixvatia.wanyu.ui.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network.api.UserApi
import com.ixvatia.wanyu.data.mine.MineRepositoryImpl
import app.api.RetrofitFactory

@Suppress("UNCHECKED_CAST")
class MineCardViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested ViewModel class falls through to the exception.
        if (modelClass.isAssignableFrom(MineViewModel::class.java)) {
            val apiService: UserApi = RetrofitFactory.createRetrofit().create(UserApi::class.java)
            val repository = MineRepositoryImpl(apiService)
            return MineViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
