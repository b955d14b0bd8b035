/*
 * start packs the splash flag, the half-screen flag and the type into the intent, and initParams
 * reads them back before initView. Login goes through LoginHelper once the box is ticked. goToMain
 * either starts MainActivity or only finishes this page.
 */
package com.ixvatia.wanyu.ui.agreement

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import appconfig.PrivacyStore
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.databinding.ActivityAgreementBinding
import com.ixvatia.wanyu.ui.login.LoginHelper
import com.ixvatia.wanyu.ui.main.MainActivity

/**
 * 协议页（全屏登录页）：强制登录渠道、没有用户信息或游客每日首次打开时展示。
 * 勾选协议后去登录；未勾选时先弹隐私合规弹窗。登录成功后进入首页；游客每日页可关闭直接进入首页。
 */
class AgreementActivity : CommBindActivity<ActivityAgreementBinding>() {

    companion object {
        private const val KEY_FROM_SPLASH = "agreement_from_splash"
        private const val KEY_HALF_SCREEN = "agreement_half_screen"
        private const val KEY_TYPE = "agreement_type"

        fun start(
            context: Context,
            isFromSplash: Boolean = false,
            isHalfScreen: Boolean = false,
            type: Int = AgreementType.Default.type
        ) {
            val intent = Intent(context, AgreementActivity::class.java)
                .putExtra(KEY_FROM_SPLASH, isFromSplash)
                .putExtra(KEY_HALF_SCREEN, isHalfScreen)
                .putExtra(KEY_TYPE, type)
            // Starting from a context that is not an Activity, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var fromSplash = false
    private var agreementType = AgreementType.Default

    override fun isImmersive(): Boolean = true

    override fun initParams() {
        fromSplash = intent.getBooleanExtra(KEY_FROM_SPLASH, false)
        // AgreementType.of turns an unknown type int into Default, so the close button stays
        // hidden.
        agreementType = AgreementType.of(intent.getIntExtra(KEY_TYPE, AgreementType.Default.type))
    }

    override fun initView() {
        val agreement = binding.agreement
        // The box starts ticked when the user has agreed before.
        agreement.isChecked = PrivacyStore.isAgreed()
        binding.agreementLayout.setOnClickListener { agreement.isChecked = !agreement.isChecked }
        binding.btLoginPhone.setOnClickListener { onLoginClick() }
        // 游客每日页可关闭，以游客身份进入首页
        binding.ivLoginClose.visibility =
            if (agreementType == AgreementType.TouristDaily) View.VISIBLE else View.GONE
        binding.ivLoginClose.setOnClickListener { goToMain() }

        xn.b_2.d("login_scu_event", Pair::class.java).m(this) { goToMain() }
    }

    /**
     * After the privacy popup's ok ticks the box, the recursive call takes the ticked branch, so
     * agreement is stored and login opens once.
     */
    private fun onLoginClick() {
        if (binding.agreement.isChecked) {
            PrivacyStore.setAgreed(true)
            LoginHelper.navigateToLogin(this, false, true)
            return
        }
        // 未勾选协议：同意隐私合规后勾选并继续登录；不同意时留在本页
        LoginHelper.showPrivacyPopup(this, ok = {
            binding.agreement.isChecked = true
            onLoginClick()
        }, cancel = { true })
    }

    private fun goToMain() {
        // A new main page starts when this page came from the splash or when no MainActivity is
        // visible. For example, a tourist daily page opened over a visible main page only
        // finishes.
        if (fromSplash || !LoginHelper.isMainActivityVisible()) {
            MainActivity.start(this, false)
        }
        finish()
    }
}
