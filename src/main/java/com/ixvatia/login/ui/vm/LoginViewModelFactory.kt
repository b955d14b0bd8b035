/*
 * Gives the ViewModelProvider a LoginViewModel built over a repository chain on the backend
 * ApiService.
 */
package com.ixvatia.login.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.response.ServiceLocator
import com.ixvatia.login.repository.LoginRepository
import com.ixvatia.login.repository.LoginRepository2
import service.ApiService

/** Builds [LoginViewModel] over the backend's [ApiService]. */
class LoginViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A new repository chain is built on every create call; modelClass is ignored, so the
        // result is always LoginViewModel, cast unchecked.
        val repository = LoginRepository2(LoginRepository(ServiceLocator.create(ApiService::class.java)))
        return LoginViewModel(repository) as T
    }
}
