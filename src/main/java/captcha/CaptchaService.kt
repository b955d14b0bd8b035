package captcha

import android.content.Context

/** Shows the captcha (the app's CaptchaServiceImpl, found through DRouter). */
interface CaptchaService {
    fun showCaptcha(context: Context)
}
