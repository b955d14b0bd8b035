/*
 * Builds the settings screen: initView wires the rows to screens, dialogs and stored preferences,
 * and the fragment keeps the header, notification switch, dark-mode label and version row in step
 * with login state, permission state and the update red dot. Debounced rows go through a 600 ms
 * click guard, and two switches go through a matching check-change guard that flips fast changes
 * back. The view model's two observed streams drive a loading indicator, then either a toast plus
 * a local broadcast or the agreement screen. onResume re-reads the avatar, the notification grant
 * and the dark-mode setting so changes made in other screens show on return. A login event on the
 * app event bus re-runs the login-dependent views.
 */
package com.ixvatia.wanyu.ui.setting

import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.StringUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.ixvatia.base.mvvm.CommBindFragment
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.common.utils.getVersionName
import com.ixvatia.common.view.DialogUtils
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.setting.LanguageActivity
import com.ixvatia.setting.teenmode.TeenModeActivity
import com.ixvatia.utils.SpUtils
import com.ixvatia.wanyu.App
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.databinding.FragmentSettingBinding
import com.ixvatia.wanyu.getUserOrDefault
import com.ixvatia.wanyu.ui.agreement.AgreementActivity
import com.ixvatia.wanyu.web.WebActivity
import ext.getDrawableCompat
import app.util2.setGone
import app.util2.show as setVisible
import app.util2.setVisibleOrGone
import ext.toast
import imageoptions.ImageTransforms
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleCropTransform2
import app.response.NetworkResult
import app.config3.RemoteConfig
import eventbus.LiveDataBus as AppEventBus
import app.services.ServiceLocator
import app.analytics.settings.SettingsAnalytics
import app.intent.AppSettings
import app.navigation2.LoginNavigator
import accountnav.AccountRouter
import app.chat.service.ChatConfigStoreLocator
import timber.log.Timber

/**
 * Ignores clicks that follow the previous accepted click within 600 ms.
 */
private inline fun View.noFastClick(crossinline block: (View) -> Unit) {
    // The time of the last accepted click is stored as a tag on the view itself, and ignored
    // clicks leave it untouched, so the 600 ms window counts from the last accepted click.
    // Example: after a click accepted at 10,000 ms, a click at 10,500 is dropped (500 ≤ 600) and
    // one at 10,700 runs (700 > 600).
    setOnClickListener { view ->
        val tag = getTag(com.ixvatia.base.R.id.id_tag_click)
        // The tag holds a Long from elapsedRealtime, so toString().toLong() reads it back; a null
        // tag means no click has been accepted yet.
        if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
            setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
            block(view)
        }
    }
}

/**
 * Reverts check changes that follow the previous accepted change within 600 ms.
 */
private inline fun CompoundButton.noFastCheckedChange(crossinline block: (CompoundButton, Boolean) -> Unit) {
    // Shares the click tag id with noFastClick. Inside the window the change is not passed on and
    // the button is set back instead, so block only sees changes accepted outside the window.
    setOnCheckedChangeListener { button, isChecked ->
        val tag = getTag(com.ixvatia.base.R.id.id_tag_click)
        if (tag != null && SystemClock.elapsedRealtime() - tag.toString().toLong() <= 600L) {
            button.isChecked = !isChecked
        } else {
            setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
            block(button, isChecked)
        }
    }
}

class SettingFragment : CommBindFragment<FragmentSettingBinding>() {
    /**
     * Last known grant state of POST_NOTIFICATIONS. It is false until refreshAvatarAndPermission
     * first runs from onResume, and it keeps its old value if the check throws.
     */
    private var notificationGranted: Boolean = false
    private lateinit var settingViewModel: SettingViewModel
    override fun initView() {
        settingViewModel =
            ViewModelProvider(this, SettingViewModelFactory())[SettingViewModel::class.java]
        settingViewModel.J()
        binding().layoutUser.noFastClick {
            // Logged-in users go to the account screen, which slides in with the enter_bottom
            // animation; everyone else is sent to login.
            if (LoginManager.isLogin()) {
                AccountRouter.open(hostActivity(), false, true)
                hostActivity().overridePendingTransition(com.ixvatia.common.R.anim.enter_bottom, 0)
            } else {
                LoginNavigator.navigateToLogin(hostContext())
            }
        }

        binding().layoutDm.noFastClick {
            startActivity(Intent(hostActivity(), DarkModeActivity::class.java))
        }
        
        // 通知开关
        binding().togglePush.noFastClick {
            // The tap itself must not change the switch, so it is reset to the last known grant.
            // The real state is read again in onResume after the user comes back from the system
            // permission page.
            binding().togglePush.isChecked = notificationGranted
            XXPermissions.startPermissionActivity(
                this@SettingFragment,
                Permission.POST_NOTIFICATIONS
            )

        }

        // 文字转语音开关
        binding().tbTextToSpeech.isChecked =
            SpUtils.getInstance().getBoolean("setting_switch_tts_sp_key", false)
        // The saved value is applied before the listener is attached, so the initial setChecked
        // does not reach the config store. A null chat config store turns the call into a no-op.
        binding().tbTextToSpeech.noFastCheckedChange { _, isChecked ->
            Timber.d("tbTextToSpeech click state:$isChecked")
            ChatConfigStoreLocator.INSTANCE.getChatConfigStore()?.setGlobalSoundInfoConfig(isChecked, null)
        }
        // The text-to-speech row is hidden whatever the stored value is.
        binding().layoutTextToSpeech.visibility = View.GONE
        //切换音色
        binding().layoutSwitchVoice.noFastClick {
            SettingsAnalytics.INSTANCE.sendTtsVoiceSettingsClick()
            ChatRouter.openChat(hostActivity(), "Voice")
        }
        // Read before the listener is attached, as with the text-to-speech switch, so the initial
        // state is not written back.
        binding().toggleVibrator.isChecked = AppSettings.readVibrator()
        binding().toggleVibrator.noFastCheckedChange { _, isChecked ->
            AppSettings.writeVibrator(isChecked)
        }
        binding().layoutFontSize.noFastClick {
            LoginNavigator.openFontSizeSettings(hostActivity())
            SettingsAnalytics.INSTANCE.sendFontSizeCellClick()
        }
        binding().layoutLanguage.noFastClick {
            startActivity(Intent(hostActivity(), LanguageActivity::class.java))
        }
        binding().layoutTeenMode.noFastClick {
            startActivity(Intent(hostActivity(), TeenModeActivity::class.java))
        }
        // This row and the rows below use plain click listeners and are not debounced.
        binding().layoutClearChat.setOnClickListener { v ->
            onClearChatClick(v)
        }
        binding().layoutIdea.setOnClickListener { v ->
            onFeedbackClick(v)
        }
        binding().layoutCommunity.setOnClickListener { v ->
            onCommunityClick(v)
        }

        binding().layoutAgreementUser.setOnClickListener { v ->
            onPrivacyClick(v)
        }
        binding().layoutAgreementPrivate.setOnClickListener { v ->
            onTermsClick(v)
        }
        binding().layoutAbout.setOnClickListener { v ->
            onAboutClick(v)
        }

        // When App.isOffline is set, the About row is hidden.
        if (App.isOffline) {
            binding().layoutAbout.visibility = View.GONE
        }
        // 版本信息
        updateVersionInfo()
        binding().layoutAppVersion.noFastClick {
            ServiceLocator.INSTANCE.getUpdateService().checkAppVersionUpdate(hostActivity(), false)
        }

        val redDotService = ServiceLocator.INSTANCE.getRedDotService()
        // Observed with the fragment as owner. Only a true value triggers a refresh, and
        // updateVersionInfo then asks the service again instead of using the emitted value.
        redDotService.redDotLiveData.observe(this) {
            if (it) {
                updateVersionInfo()
            }
        }

        updateLoginState()

        // Loading shows the progress indicator. Success shows the clear-chat success toast and
        // sends a local broadcast on the app context with action main_bc_action and an extra under
        // the same key set to clear_bot_chat_action. Error hides loading and lets the result show
        // its own toast.
        settingViewModel.z().observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Loading -> {
                    showLoading()
                }
                is NetworkResult.Success -> {
                    hideLoading()
                    hostContext().toast(com.ixvatia.setting.R.string.setting_text_clear_chat_suc)
                    val intent = Intent("main_bc_action")
                    intent.putExtra("main_bc_action", "clear_bot_chat_action")
                    LocalBroadcastManager.getInstance(App.getApp()).sendBroadcast(intent)
                }
                is NetworkResult.Error -> {
                    hideLoading()
                    it.showToast()
                }
            }
        }
        // Success and Error both end by opening AgreementActivity with true, so the outcome does
        // not change where the user goes.
        settingViewModel.B().observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Loading -> {
                    showLoading()
                }
                is NetworkResult.Success -> {
                    hideLoading()
                    AgreementActivity.start(hostActivity(), true)
                }
                is NetworkResult.Error -> {
                    hideLoading()
                    AgreementActivity.start(hostActivity(), true)
                }
            }
        }
        // Each login success event re-runs updateLoginState and refreshAvatarAndPermission; the
        // pair payload is not read.
        AppEventBus.get(
            "login_scu_event",
            Pair::class.java
        ).observe(this) { pair ->
            onLoginSuccess(pair)

        }
    }

    /**
     * Asks for confirmation first. Only the positive button reaches onClearChatConfirm; cancelling
     * or dismissing does nothing further.
     */
    fun onClearChatClick(v: View) {
        val title = StringUtils.getString(com.ixvatia.setting.R.string.setting_text_clear_dialog_title)

        // Show confirmation dialog
        DialogUtils.showConfirmDialog(
            context = hostContext(),
            title = title,
            content = StringUtils.getString(com.ixvatia.setting.R.string.setting_text_clear_dialog_content),
            positiveTextRes = com.ixvatia.common.R.string.common_delete,
            positiveBtnListener = { dialog, which ->
                // Handle confirmation
                onClearChatConfirm(dialog, which)
            },
            negativeTextRes = com.ixvatia.common.R.string.common_not_delete,
            iconRes = com.ixvatia.common.R.color.color_ff4a4a,
            cancelable = true,
        )
    }

    /**
     * Both parameters are unused.
     */
    fun onClearChatConfirm(dialog: DialogInterface?, which: Int) {
        settingViewModel.s()
    }

    /**
     * Feedback
     * @param view
     */
    fun onFeedbackClick(view: View) {
        startActivity(Intent(hostActivity(), FeedbackActivity::class.java))
    }

    /**
     * Community
     * @param view
     */
    fun onCommunityClick(view: View) {
        startActivity(Intent(hostActivity(), CommunityActivity::class.java))
    }

    /**
     * User Agreement
     * @param view
     */
    fun onPrivacyClick(view: View) {
        // The URL is read from RemoteConfig at click time, so a changed config value applies from
        // the next click.
        val url = RemoteConfig.userAgreementUrl
        WebActivity.start(url, hostActivity())
    }

    /**
     * Privacy Agreement
     * @param view
     */
    fun onTermsClick(view: View) {
        val url = RemoteConfig.userPrivacyAgreementUrl
        WebActivity.start(url, hostActivity())
    }

    /**
     * About
     * @param view
     */
    fun onAboutClick(view: View) {
        startActivity(Intent(hostActivity(), AboutActivity::class.java))
    }

    /**
     * Loads the current or default user's avatar as a circle over the default avatar placeholder,
     * then syncs the notification switch with the actual permission grant.
     */
    private fun refreshAvatarAndPermission() {
        ImageLoader.loadImage(
            binding().avatar,
            hostContext().getUserOrDefault().avatar,
            hostActivity(),
            placeholder = hostContext().getDrawableCompat(R.drawable.icon_default_user_avatar),
            options = ImageTransforms.transformOf(CircleCropTransform2())
        )
        // If the permission check throws, the stack trace is printed and both notificationGranted
        // and the switch keep their previous values.
        try {
            notificationGranted =
                XXPermissions.isGranted(hostContext(), Permission.POST_NOTIFICATIONS)
            binding().togglePush.isChecked =
                notificationGranted
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Login state and avatar are refreshed together; the pair is ignored.
     */
    private fun onLoginSuccess(pair: Pair<*, *>?) {
        updateLoginState()
        refreshAvatarAndPermission()
    }

    private fun updateDarkModeText(){
        val darkMode = AppSettings.readDarkMode()
        // Stored values other than the three night modes fall back to the follow-system label, the
        // same label MODE_NIGHT_FOLLOW_SYSTEM gets.
        val text = when(darkMode) {
            AppCompatDelegate.MODE_NIGHT_YES->getString(com.ixvatia.setting.R.string.setting_text_dark_mode_dark)
            AppCompatDelegate.MODE_NIGHT_NO->getString(com.ixvatia.setting.R.string.setting_text_dark_mode_light)
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM->getString(com.ixvatia.setting.R.string.setting_text_dark_mode_default)
            else-> getString(com.ixvatia.setting.R.string.setting_text_dark_mode_default)
        }
        binding().tvDmContent.setText(text)
    }

    /**
     * Update view visibility based on login state
     */
    private fun updateLoginState() {
        // Logged out: the logout row, avatar and clear-chat row are hidden. Logged in: they are
        // shown, and the logout listener is set again, replacing any earlier one on that view.
        if (!LoginManager.isLogin()) {
            binding().layoutLogout.setGone()
            binding().avatar.setGone()
            binding().layoutClearChat.setGone()
        } else {
            binding().layoutLogout.setVisible()
            // Set logout click listener
            binding().layoutLogout.noFastClick {
                // The logout call only runs from the alert's positive button.
                DialogUtils.showAlert(
                    context = hostActivity(),
                    titleRes = R.string.setting_logout_alert_title,
                    positiveBtnListener = DialogInterface.OnClickListener { _, _ ->
                        settingViewModel.G()
                    }
                )
            }
            binding().avatar.setVisible()
            binding().layoutClearChat.setVisible()
        }
    }

    private fun updateVersionInfo() {
        val hasNewVersion = ServiceLocator.INSTANCE.getRedDotService().isRedDotEnabled()
        // Example: with the red dot enabled the row shows the new-version text. Otherwise it shows
        // the app version name, or an empty string when the fragment has no context or the name is
        // null.
        binding().rightTitleAppVersion.text = if (hasNewVersion) {
            getString(R.string.setting_text_has_new_version)
        } else {
            context?.let {
                it.getVersionName() ?: ""
            } ?: ""

        }
        // The badge follows the same flag, so text and badge always agree.
        binding().newVersionRedBadge.setVisibleOrGone(hasNewVersion)
    }

    /**
     * Runs on every return to this screen, so a permission granted in system settings or a mode
     * chosen in DarkModeActivity shows up without rebuilding the view.
     */
    override fun onResume() {
        super.onResume()
        refreshAvatarAndPermission()
        updateDarkModeText()
    }
}
