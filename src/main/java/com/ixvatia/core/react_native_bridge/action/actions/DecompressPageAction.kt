/*
 * Unzips the archive at the "source" path into the "target" directory for a bridge call. It
 * extracts into a sibling "_tmp" directory, moves any existing target aside to a "_bak" sibling,
 * copies the extracted files over the target, and puts the backup back if copying fails. On
 * success it returns the target path, and any failure goes to the error callback.
 */
package com.ixvatia.core.react_native_bridge.action.actions

import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.blankj.utilcode.util.ZipUtils
import java.io.File

class DecompressPageAction : BridgeHandler {

    override fun execute(
        message: Map<String, Any>?,
        respond: Boolean,
        success: ((Map<String, Any>) -> Unit)?,
        serializerOnError: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        val source = message?.get("source") as? String
        val target = message?.get("target") as? String

        if (source != null && target != null) {
            try {
                // Unpack into a temporary directory first, then move it over the target
                val tmpRs = "${target}_tmp"

                if (!File(tmpRs).exists()) {
                    File(tmpRs).mkdirs()
                } else {
                    // A leftover temporary directory is emptied so that stale files do not mix
                    // into the new page.
                    clearDirectory(tmpRs)
                }

                val problems = ZipUtils.unzipFile(source, tmpRs)
                // A null or empty list of extracted files counts as a failed extraction.
                if (problems.isNullOrEmpty()) {
                    throw ErrorCodeException(
                        -2,
                        "PageAdapter.Decompress.CustomError , 解压失败"
                    )
                }

                // Keep the existing page aside until the new one is in place
                val backup = File("${target}_bak")
                backup.deleteRecursively()
                // If the rename fails, the old contents are deleted instead, so no backup exists
                // and a later copy failure cannot be rolled back.
                if (File(target).exists() && !File(target).renameTo(backup)) {
                    clearDirectory(target)
                }
                try {
                    copyAndReplace(tmpRs, target)
                } catch (e: Exception) {
                    if (backup.exists()) {
                        File(target).deleteRecursively()
                        backup.renameTo(File(target))
                    }
                    // Rethrown so the outer catch reports the failure after the old page has been
                    // restored.
                    throw e
                }
                backup.deleteRecursively()
                clearDirectory(tmpRs)
                success?.invoke(mapOf("target" to target))
            } catch (throwable: Exception) {
                serializerOnError?.invoke(throwable)
            }
        } else {
            serializerOnError?.invoke(
                ErrorCodeException(
                    -2,
                    "PageAdapter.Decompress.CustomError"
                )
            )
        }
    }

    fun clearDirectory(dir: String) {
        val file = File(dir)
        if (file.exists()) {
            file.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    /**
     * Copies recursively with overwrite, so files in the target that are not in the archive stay
     * in place. The source directory is deleted afterwards, and nothing happens when it does not
     * exist.
     */
    fun copyAndReplace(srcDir: String, targetDir: String) {
        val src = File(srcDir)
        val target = File(targetDir)

        if (src.exists()) {
            src.copyRecursively(target, overwrite = true)
            src.deleteRecursively()
        }
    }

}
