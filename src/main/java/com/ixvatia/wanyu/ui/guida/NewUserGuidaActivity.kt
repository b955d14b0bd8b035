/*
 * Shows the privacy popup when LoginHelper asks for it, or goes straight on. onPrivacyAgreed then
 * records consent and the shown guide, starts the remaining SDKs and opens the main page as a
 * tourist.
 */
package com.ixvatia.wanyu.ui.guida

import android.app.Activity
import android.content.Intent
import appconfig.PrivacyStore
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.wanyu.AppInitializer
import com.ixvatia.wanyu.databinding.ActivityNewUserGuidaBinding
import com.ixvatia.wanyu.ui.login.LoginHelper
import com.ixvatia.wanyu.ui.main.MainActivity

/**
 * 新用户引导页：首次打开时展示，先征得隐私合规同意；同意后记下引导已展示、初始化其余 SDK，进入首页。
 * 不同意时弹窗退出应用。
 */
class NewUserGuidaActivity : CommBindActivity<ActivityNewUserGuidaBinding>() {

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, NewUserGuidaActivity::class.java))
            activity.overridePendingTransition(0, 0)
        }
    }

    override fun isImmersive(): Boolean = true

    override fun initView() {
        if (LoginHelper.shouldShowPrivacy()) {
            LoginHelper.showPrivacyPopup(this, ok = { onPrivacyAgreed() })
        } else {
            onPrivacyAgreed()
        }
    }

    /**
     * Consent is stored before initOtherSdks runs. Passing true makes MainActivity log a tourist
     * in the background when nobody is logged in.
     */
    private fun onPrivacyAgreed() {
        PrivacyStore.setAgreed(true)
        LoginHelper.markNewUserGuideShown()
        AppInitializer.initOtherSdks()
        MainActivity.start(this, true)
        finish()
    }
}
