/*
 * Shows whether teen mode is on and offers one button to switch it, building its views in code
 * instead of from a layout. onCreate stacks a title bar, state text, numeric password field and
 * button, then refresh draws the state read from TeenModeSettings. A tap goes to onAction, which
 * checks the password length. It then either compares the entry with the stored password to switch
 * off, or stores the entry and switches on. Every successful switch redraws through refresh.
 */
package com.ixvatia.setting.teenmode

import android.os.Bundle
import android.text.InputType
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixvatia.setting.R
import com.ixvatia.titlebar.TitleBar
import toast.Toasts

/**
 * Teen mode on or off. Switching on sets a password; switching off asks for it again.
 */
class TeenModeActivity : AppCompatActivity() {

    private lateinit var stateText: TextView
    private lateinit var passwordInput: EditText
    private lateinit var actionButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TitleBar(this).apply {
            setTitleBarBuilder(TitleBar.Builder().title(getString(R.string.setting_text_teen_mode)))
        }
        stateText = TextView(this)
        passwordInput = EditText(this).apply {
            // Opens a numeric keypad and masks the digits as they are typed.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            hint = getString(R.string.setting_teen_mode_password_hint)
        }
        actionButton = Button(this).apply { setOnClickListener { onAction() } }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
            val match = ViewGroup.LayoutParams.MATCH_PARENT
            addView(titleBar, LinearLayout.LayoutParams(match, wrap))
            addView(stateText, LinearLayout.LayoutParams(match, wrap))
            addView(passwordInput, LinearLayout.LayoutParams(match, wrap))
            addView(actionButton, LinearLayout.LayoutParams(match, wrap))
        })
        // All lateinit views are assigned above, so refresh can use them here without an
        // UninitializedPropertyAccessException.
        refresh()
    }

    private fun refresh() {
        val enabled = TeenModeSettings.isEnabled()
        stateText.setText(if (enabled) R.string.setting_teen_mode_on else R.string.setting_teen_mode_off)
        actionButton.setText(if (enabled) R.string.setting_teen_mode_turn_off else R.string.setting_teen_mode_turn_on)
        // Clears the entry on every redraw, so after a switch the next action starts from an empty
        // field.
        passwordInput.setText("")
    }

    private fun onAction() {
        val password = passwordInput.text.toString()
        // An entry shorter than 4 characters, such as "123", only shows the hint and changes
        // nothing. The same check applies both when switching on and when switching off.
        if (password.length < 4) {
            Toasts.showShort(getString(R.string.setting_teen_mode_password_hint))
            return
        }
        if (TeenModeSettings.isEnabled()) {
            if (password != TeenModeSettings.getPassword()) {
                Toasts.showShort(getString(R.string.setting_teen_mode_password_wrong))
                return
            }
            TeenModeSettings.disable()
        } else {
            // The password is stored before teen mode is enabled, so it is present by the time the
            // enabled state can be read back.
            TeenModeSettings.setPassword(password)
            TeenModeSettings.enable()
        }
        refresh()
    }
}
