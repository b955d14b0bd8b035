/*
 * Collects a free-text message and posts it as a multipart form for the logged-in user. The button
 * trims the text and hands any non-empty result to submit. submit runs the request in the
 * activity's lifecycleScope. On success it thanks the user and closes the page; otherwise it shows
 * a network error and leaves the text in place for another try.
 */
package com.ixvatia.wanyu.ui.setting

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.config3.LoginSession
import app.network.api.AccountApi
import app.response.ServiceLocator
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.titlebar.TitleBar
import com.ixvatia.wanyu.R
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import toast.Toasts

/** Sends the user's feedback text (AccountApi.feedback); the page closes once it is accepted. */
class FeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TitleBar(this).apply {
            setTitleBarBuilder(TitleBar.Builder().title(getString(R.string.setting_feedback)))
        }
        val input = EditText(this).apply { hint = getString(R.string.setting_feedback_hint) }
        val submit = Button(this).apply {
            setText(R.string.setting_feedback_submit)
            setOnClickListener {
                val text = input.text.toString().trim()
                // Blank or whitespace-only input sends nothing and shows no message.
                if (text.isNotEmpty()) submit(text)
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
            val match = ViewGroup.LayoutParams.MATCH_PARENT
            addView(titleBar, LinearLayout.LayoutParams(match, wrap))
            addView(input, LinearLayout.LayoutParams(match, wrap))
            addView(submit, LinearLayout.LayoutParams(match, wrap))
        })
    }

    private fun submit(text: String) {
        // lifecycleScope cancels the request when the activity is destroyed, so the toast and
        // finish do not run for a page that is gone.
        lifecycleScope.launch {
            // The text goes in a form field named bugDescription, next to the user id; the last
            // two arguments are passed as null.
            val result = ServiceLocator.create(AccountApi::class.java).feedback(
                LoginSession.getUserId(),
                MultipartBody.Part.createFormData("bugDescription", text),
                null,
                null
            )
            // Both a transport success and a success code in the body are needed; a reply carrying
            // a failure code takes the network-error branch too.
            if (result is ApiResult.Success && result.body.isCodeSuc()) {
                Toasts.showShort(getString(R.string.setting_feedback_thanks))
                finish()
            } else {
                Toasts.showShort(getString(com.ixvatia.common.R.string.network_err_msg))
            }
        }
    }
}
