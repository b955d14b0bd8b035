/*
 * Provides helpers for a WeChat Pay signature: a random nonce, a seconds timestamp taken from
 * server time, and a private key read from assets. sign combines these into a Base64 SHA256withRSA
 * signature. readPrivateKey returns the Base64 key body that sign decodes as PKCS#8. Failures in
 * both sign and readPrivateKey are printed and turned into an empty string.
 */
package com.ixvatia.wenxiaobai.wxapi.pay

import android.content.Context
import android.util.Base64
import com.ixvatia.wanyu.http.internal.ServerClock
import java.io.BufferedReader
import java.io.InputStreamReader
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

object PaySigner {
    // 预分配并重复使用的随机字节数组和StringBuilder（非线程安全）
    private val randomBytes = ByteArray(16)
    private val hexBuilder = StringBuilder(32) // 16字节 = 32个十六进制字符
    private val secureRandom = SecureRandom()

    // 十六进制字符查找表
    private val HEX_CHARS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    )

    /**
     * 生成32位随机十六进制字符串
     */
    fun generateNonce(): String {
        // 重用预分配的数组和StringBuilder
        secureRandom.nextBytes(randomBytes)
        hexBuilder.setLength(0) // 重置StringBuilder

        // Each round packs four bytes big-endian into one Int. Eight nibbles per round over four
        // rounds gives the 32 uppercase characters.
        for (i in randomBytes.indices step 4) {
            // 一次处理4个字节
            var value = (randomBytes[i].toInt() and 0xFF shl 24) or
                    (randomBytes[i + 1].toInt() and 0xFF shl 16) or
                    (randomBytes[i + 2].toInt() and 0xFF shl 8) or
                    (randomBytes[i + 3].toInt() and 0xFF)

            // 使用查找表转换，低位在前
            repeat(8) {
                // The lowest nibble comes first, so bytes 12 34 56 78 yield "87654321", the
                // reverse of their usual hex form.
                hexBuilder.append(HEX_CHARS[value and 0xF])
                value = value ushr 4
            }
        }

        return hexBuilder.toString()
    }

    /**
     * 生成微信支付签名
     */
    fun sign(
        appId: String,
        timeStamp: String,
        nonceStr: String,
        prepayId: String,
        merchantPrivateKey: String
    ): String {
        return try {
            // 构建签名原文（使用单次字符串拼接）
            val signatureString = "$appId\n$timeStamp\n$nonceStr\n$prepayId\n"
            val key = Base64.decode(merchantPrivateKey, Base64.DEFAULT)
            // The decoded bytes must be a PKCS#8 key. A PKCS#1 key or bad Base64 throws here, and
            // sign returns "".
            val privateKey = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(key))
            val signature = Signature.getInstance("SHA256withRSA")
                .also {
                    it.initSign(privateKey)
                    it.update(signatureString.toByteArray())
                }
            // NO_WRAP keeps the whole signature on one line.
            Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取当前时间戳（秒）
     */
    fun currentTimeSeconds(): Long {
        // Integer division truncates, so 12,999 ms gives 12 s.
        return ServerClock.currentServerTimeMillis() / 1000
    }

    /**
     * 从assets读取私钥字符串
     */
    fun readPrivateKey(context: Context): String {
        return try {
            val inputStream = context.assets.open("apiclient_key.pem")
            val reader = BufferedReader(InputStreamReader(inputStream))
            val builder = StringBuilder()
            var line: String?
            var reading = false
            // Only lines between a BEGIN marker and an END marker are kept, each trimmed and
            // joined without separators. A missing file yields "".
            while (reader.readLine().also { line = it } != null) {
                line?.apply {
                    if (contains("BEGIN")) {
                        reading = true
                    } else if (contains("END")) {
                        reading = false
                    } else if (reading) {
                        builder.append(trim())
                    }
                }
            }
            builder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
