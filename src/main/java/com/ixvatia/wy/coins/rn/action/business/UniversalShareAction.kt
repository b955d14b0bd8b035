/*
 * Handles a bridge message that runs an external share described by the message itself. execute
 * converts the map into an OuterShare and forces hiddenBorder on the image text info when it is
 * present. It then posts shareOnMainThread to the main looper. The result reaches
 * ShareResponseHandler either as the return value of OuterShareImpl.outerShare or through the
 * handler passed into it, and becomes a success map or a failure.
 */
package com.ixvatia.wy.coins.rn.action.business

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.google.gson.GsonBuilder
import com.ixvatia.common.view.jsbridge.BridgeBaseResult
import com.ixvatia.common.view.jsbridge.systembridge.OuterShare
import com.ixvatia.common.view.jsbridge.systembridge.OuterShareImpl
import com.ixvatia.common.view.jsbridge.systembridge.ShareResult
import app.storage.JsonConverter

/**
 * UniversalShareAction
 */
class UniversalShareAction : BridgeHandler {

    override fun execute(
        message: Map<String, Any?>?,
        isCache: Boolean,
        success: ((Map<String, Any?>) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        JsonConverter.clearLocalData("UniversalShareAction received message: $message")
        val responseHandler = ShareResponseHandler(success, failed)
        val data = parseShareData(message)
        if (data == null) {
            failed?.invoke(Throwable("parse share data error"))
            return
        }
        // A null anywhere along shareConfig, image or textInfo skips this override.
        data.shareConfig?.image?.textInfo?.apply {
            hiddenBorder = true
        }
        Handler(Looper.getMainLooper()).post {
            shareOnMainThread(actionModel, failed, data, responseHandler)
        }
    }

    /**
     * 将消息转换为 OuterShare 对象
     */
    fun parseShareData(message: Map<String, Any?>?): OuterShare? {
        message ?: return null
        return try {
            // The map is written to JSON and read back so that Gson maps its keys onto OuterShare
            // fields. serializeNulls keeps null entries in that JSON, and any failure makes the
            // method return null.
            val gson = GsonBuilder().serializeNulls().create()
            gson.fromJson(
                gson.toJson(message),
                OuterShare::class.java
            )
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * 主线程调用外部分享
     */
    private fun shareOnMainThread(
        actionModel: ActivityHost,
        failed: ((Throwable) -> Unit)?,
        data: OuterShare,
        responseHandler: ShareResponseHandler
    ) {
        // Only a ComponentActivity is accepted; any other activity type fails without sharing.
        val activity = actionModel.activity as? ComponentActivity
        if (activity == null) {
            failed?.invoke(Throwable("activity is null or not ComponentActivity"))
        } else {
            // A non-null immediate result is handled at once; a null one leaves reporting to the
            // handler given to outerShare.
            OuterShareImpl.outerShare(data, responseHandler, activity)?.let(responseHandler)
        }
    }

    /**
     * 分享回包处理器
     */
    private class ShareResponseHandler(
        private val success: ((Map<String, Any?>) -> Unit)?,
        private val failed: ((Throwable) -> Unit)?
    ) : (BridgeBaseResult) -> Unit {
        override fun invoke(result: BridgeBaseResult) {
            JsonConverter.clearLocalData("UniversalShareAction share response: $result")
            val data = result.data as? ShareResult
            // A missing or non-ShareResult payload counts as code -1 and is reported as failure.
            // Only code 0 succeeds, and then the code is sent back as the string "0".
            val code = data?.code ?: -1
            val platform = data?.platform ?: ""
            val id = data?.id ?: ""
            if (code == 0) {
                // 成功回调，返回 id
                success?.invoke(mapOf("code" to "0", "id" to id, "platform" to platform))
            } else {
                failed?.invoke(Throwable("share failed or cancelled, code: $code, platform: $platform"))
            }
        }
    }
}
