/*
 * Supplies the OAID certificate PEM text. getOaid prefers the encrypted copy in RemoteConfig.andoa
 * and decrypts it, falling back to the bundled asset when that value is null or blank or
 * decryption throws. encrypt and decrypt share one setup, so only text produced by encrypt, or
 * made with the same settings, decrypts.
 */
package com.ixvatia.wanyu

import android.content.Context
import app.config3.RemoteConfig
import com.blankj.utilcode.util.EncodeUtils
import timber.log.Timber
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.PBEParameterSpec

object OaidCertCrypto {

    /**
     * Changing SALT, PASSWORD, ITERATION_COUNT or ALGORITHM makes every previously encrypted value
     * undecryptable.
     */
    const val SALT = "PBE_SALT_PLACEHOLDER"
    const val PASSWORD = "PBE_PASSWORD_PLACEHOLDER"

    const val ITERATION_COUNT = 1000
    const val ALGORITHM = "PBEWithMD5AndDES"

    const val CERT_ASSET_NAME = "wxb.oaid.cert.pem"

    /**
     * 加密数据
     * @param data 待加密的数据字符
     * @return 加密后的数据
     */
    fun encrypt(data: String): String {
        val factory = SecretKeyFactory.getInstance(ALGORITHM)
        val key = factory.generateSecret(PBEKeySpec(PASSWORD.toCharArray()))
        val cipher = Cipher.getInstance(ALGORITHM)
        // The salt and iteration count go in through the parameter spec; the key spec carries only
        // the password.
        val paramSpec = PBEParameterSpec(SALT.toByteArray(), ITERATION_COUNT)
        cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec)
        val cipherBytes = cipher.doFinal(data.toByteArray())
        // The output is Base64 text, the form decrypt expects.
        return EncodeUtils.base64Encode2String(cipherBytes)
    }

    /**
     * 解密数据
     * @param data 待解密的数据字符
     * @return 解密后的原始数据
     */
    fun decrypt(data: String): String {
        val factory = SecretKeyFactory.getInstance(ALGORITHM)
        val key = factory.generateSecret(PBEKeySpec(PASSWORD.toCharArray()))
        val cipher = Cipher.getInstance(ALGORITHM)
        val paramSpec = PBEParameterSpec(SALT.toByteArray(), ITERATION_COUNT)
        cipher.init(Cipher.DECRYPT_MODE, key, paramSpec)
        // Malformed Base64 or a wrong key can throw here; getOaid catches it.
        val clearBytes = cipher.doFinal(EncodeUtils.base64Decode(data))
        return String(clearBytes)
    }

    /**
     * 加载pems文件并转为string字符串
     */
    fun loadCertFromAssets(context: Context): String {
        return try {
            val input = context.assets.open(CERT_ASSET_NAME)
            val reader = BufferedReader(InputStreamReader(input))
            val sb = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                // Each line is followed by '\n', so a non-empty file's result ends with a newline
                // and its original line endings all become '\n'.
                sb.append(line).append('\n')
            }
            sb.toString()
        } catch (e: IOException) {
            // Only IOException is caught; the caller then gets an empty string.
            e.printStackTrace()
            Timber.d("loadPemFromAssetFile failed")
            ""
        }
    }

    fun getOaid(context: Context): String {
        val encryptedPem = RemoteConfig.andoa
        if (encryptedPem.isNullOrBlank()) {
            return loadCertFromAssets(context)
        }
        return try {
            decrypt(encryptedPem)
        } catch (e: Exception) {
            Timber.d("oaid cert decrypt failed")
            loadCertFromAssets(context)
        }
    }

}
