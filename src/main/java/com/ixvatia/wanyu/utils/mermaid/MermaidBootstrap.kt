/*
 * Connects the Mermaid module to the app: start() registers a host with MermaidManager, which then
 * calls back for analytics, clipboard copy, localized strings, bitmap saving and context wrapping.
 * Saving asks for storage permission, writes a PNG to the album off the main thread, and reports
 * the outcome through the caller's callback.
 */
package com.ixvatia.wanyu.utils.mermaid

import android.content.Context
import android.graphics.Bitmap
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.util.XPermission
import com.ixvatia.common.R
import host.MermaidHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.language.LanguageManager
import app.mermaid.MermaidManager
import text.TextFormatter
import toast.Toasts

object MermaidBootstrap {

    fun start() {
        MermaidManager.registerListener(MermaidHostCallbacks())
    }


    private class MermaidHostCallbacks:MermaidHost {
        override fun trackEvent(eventName: String, parameters: Map<String, Any?>?) {
           MermaidAnalytics.trackEvent(eventName, parameters)
        }

        override fun copyMermaidCode(mermaidCode: String) {
            ClipboardUtils.copyText(mermaidCode)
            val copied =  StringUtils.getString(R.string.common_copied)
            // The toast appears only when the resource resolves to non-blank text that is not the
            // word "null" in any letter case.
            if (copied?.isNotBlank() == true && copied.toString().lowercase() != (null as?String).toString()) {
                Toasts.showShort(copied)
            }
        }

        /**
         * With no resource id, the fallback is looked up through TextFormatter, and the fallback
         * itself is returned when that lookup gives null.
         */
        override fun getLocalizedString(id: Int?, fallback: String): String {
            if (id == null) {
                return TextFormatter.lookup(fallback) ?: fallback
            }
            return StringUtils.getString(id)
        }

        override fun saveBitmap(context: Context, bitmap: Bitmap?, saveResult: (Boolean)->Unit) {
        // A missing bitmap fails at once with a toast and false, without asking for permission.
        if (bitmap == null) {
            ToastUtils.showShort(R.string.common_save_failed)
            saveResult.invoke(false)
        } else {
            XPermission.create(context, "STORAGE")
                .callback(
                    SaveBitmapPermissionCallback(
                        bitmap = bitmap,
                        saveResult = saveResult
                    )
                )
                .request()
        }
    }

    private class SaveBitmapPermissionCallback(
        private val bitmap: Bitmap,
        private val saveResult: (Boolean)->Unit
    ) : XPermission.SimpleCallback {
        override fun onGranted() {
            // The save runs on IO, while the toasts and the result callback run back on the main
            // dispatcher; a null path counts as failure.
            MainScope().launch {
                val filePath = withContext(Dispatchers.IO) {
                    ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
                }
                if (filePath == null) {
                    ToastUtils.showShort(R.string.common_save_failed)
                } else {
                    ToastUtils.showShort(R.string.common_save_successful)
                }
                saveResult.invoke(filePath != null)
            }
        }

        /**
         * Denial reports false without any toast.
         */
        override fun onDenied() {
            saveResult.invoke(false)
        }
    }



        /**
         * Every base context the module gets is wrapped through LanguageManager first.
         */
        override fun attachBaseContext(newBase: Context): Context {
            return LanguageManager.wrapContext(newBase)
        }
    }

    }
