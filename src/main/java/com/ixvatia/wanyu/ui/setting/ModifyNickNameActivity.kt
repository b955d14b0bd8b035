/*
 * Edits the user's nickname through SettingViewModel. The field starts with the current nickname;
 * saving trims it and sends a ModifyUserRequest when it is not empty. The activity observes
 * modifyUserLiveData. A success with a success code stores the returned nickname and sex in
 * LoginSession, sets RESULT_MODIFIED and finishes. A failure code shows a toast, and an Error
 * shows its message.
 */
package com.ixvatia.wanyu.ui.setting

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.config3.LoginSession
import app.response.NetworkResult
import com.ixvatia.titlebar.TitleBar
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.data.setting.ModifyUserRequest
import com.ixvatia.wanyu.getUserOrDefault

/**
 * Edits the nickname. A saved change is stored in the session and the page closes with result
 * 1001 (the account page then shows the new name).
 */
class ModifyNickNameActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory supplies the APIs. The ViewModel outlives a configuration change, so a
        // request already in flight still posts to the same LiveData that the new activity
        // observes.
        val viewModel = ViewModelProvider(this, SettingViewModelFactory())[SettingViewModel::class.java]
        val titleBar = TitleBar(this).apply {
            setTitleBarBuilder(TitleBar.Builder().title(getString(R.string.setting_account_nickname)))
        }
        val input = EditText(this).apply { setText(getUserOrDefault().nickname) }
        val save = Button(this).apply {
            setText(R.string.common_save_text)
            setOnClickListener {
                val nickname = input.text.toString().trim()
                if (nickname.isNotEmpty()) viewModel.modifyUser(ModifyUserRequest(nickname = nickname))
            }
        }
        // Only Success and Error are handled; any other state, such as Loading, changes nothing on
        // screen.
        viewModel.modifyUserLiveData().observe(this) { result ->
            if (result is NetworkResult.Success) {
                if (result.isSuccess()) {
                    // The stored nickname comes from the server's reply, not from the text field;
                    // a null nickname is stored as an empty string.
                    LoginSession.updateProfile(result.payload.data.nickname.orEmpty(), result.payload.data.sex)
                    setResult(RESULT_MODIFIED)
                    finish()
                } else {
                    result.showToast()
                }
            } else if (result is NetworkResult.Error) {
                result.showError()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
            val match = ViewGroup.LayoutParams.MATCH_PARENT
            addView(titleBar, LinearLayout.LayoutParams(match, wrap))
            addView(input, LinearLayout.LayoutParams(match, wrap))
            addView(save, LinearLayout.LayoutParams(match, wrap))
        })
    }

    companion object {
        const val RESULT_MODIFIED = 1001
    }
}
