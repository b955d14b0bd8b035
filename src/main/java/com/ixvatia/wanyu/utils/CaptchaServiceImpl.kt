/*
 * Registered through DRouter as the CaptchaService implementation; showing a captcha just opens
 * CaptchaPopupView on the caller's context.
 */
package com.ixvatia.wanyu.utils

import android.content.Context
import captcha.CaptchaService
import com.didi.drouter.annotation.Service
import com.ixvatia.wanyu.view.CaptchaPopupView

/**
 * 验证码服务实现
 */
@Service(function = [CaptchaService::class])
class CaptchaServiceImpl : CaptchaService {
    override fun showCaptcha(context: Context) {
        CaptchaPopupView.show(context)
    }
}
