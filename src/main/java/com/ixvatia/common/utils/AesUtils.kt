/*
 * Encrypts and decrypts UTF-8 text with AES, taking the key as a raw UTF-8 string and carrying
 * ciphertext as Base64 without line breaks, so decrypt reverses encrypt when both get the same
 * key.
 */
package com.ixvatia.common.utils

import android.util.Base64
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

object AesUtils {

    /**
     * ECB with PKCS5 padding uses no IV, so the same key and plaintext always give the same Base64
     * output, and decrypt needs nothing but the key.
     */
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encrypt(data: String, key: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The key's UTF-8 bytes are used unchanged and must total 16, 24 or 32 bytes, or init
        // throws InvalidKeyException; a multi-byte character counts as more than one byte.
        val secretKeySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
        val encryptedBytes = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
    }


    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decrypt(encryptedData: String, key: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        val secretKeySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
        val encryptedBytes = Base64.decode(encryptedData, Base64.NO_WRAP)
        // A wrong key or altered ciphertext usually surfaces here as BadPaddingException, which is
        // passed on to the caller.
        val decryptedBytes = cipher.doFinal(encryptedBytes)
        return String(decryptedBytes, Charsets.UTF_8)
    }
}
