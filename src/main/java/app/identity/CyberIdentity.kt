/*
 * Runs identity verification: verify builds an AuthRequest tagged with a fresh sequence string,
 * starts an AnalyticsProvider with it, and passes the resulting AuthResult plus that same sequence
 * to the caller's IdentityAuthCallback.
 */
package app.identity

import activity.ActivityHandler
import activity.IdentityAuthCallback
import android.app.Activity
import auth.AuthRequest
import auth.AuthResult
import java.security.MessageDigest
import java.util.UUID

class CyberIdentity {

    companion object : ActivityHandler {
        override fun verify(mActivity: Activity, callback: IdentityAuthCallback) {
            val bizSeq = generateSeq()
            val authReq = AuthRequest("00000131", "0001", bizSeq, 0, "")
            val authProvider = AnalyticsProvider(mActivity, authReq)

            // The lambda captures bizSeq, so the callback reports the sequence that was sent in
            // this request.
            authProvider.start { authResult ->
                notifyResult(callback, bizSeq, authResult)
            }
        }

        /** 生成bizSeq(唯一标识) */
        private fun generateSeq(): String {
            val uuid = UUID.randomUUID().toString() // 生成uuid
            val timestamp = System.currentTimeMillis().toString() // 时间戳
            // MD5 of a random UUID joined with the current millis gives a 32-character lowercase
            // hex string, since each of the 16 digest bytes becomes two digits.
            return md5(uuid + timestamp)
        }

        /** 利用java原生的类计算MD5摘要 */
        fun md5(input: String): String {
            // 获取MD5对象
            val md = MessageDigest.getInstance("MD5")
            // 计算输入字符串的摘要
            val digest = md.digest(input.toByteArray())
            // 将摘要转换为十六进制字符串
            return digest.joinToString("") { "%02x".format(it) }
        }

        /** 返回验证结果 */
        private fun notifyResult(callback: IdentityAuthCallback, bizSeq: String, result: AuthResult) {
            // Null auth data fields are passed on as empty strings, so the callback never gets
            // null for either of them.
            callback.onResult(result.resultCode, result.resultDesc,
                idCardAuthData = result.authData.idCardAuthData ?: "",
                certPwdData = result.authData.certPwdData ?:"", bizSeq = bizSeq)
        }
    }
}
