/*
 * Hosts the system document picker for a caller waiting on CallbackRegistry. onCreate builds an
 * ACTION_OPEN_DOCUMENT intent from the mime-type and multi-select extras. The registered launcher
 * passes the outcome to handlePickerResult. On success the chosen document is copied into a cache
 * folder, and a map describing that copy is reported. A cancel, or any thrown error, is reported
 * as an ErrorCodeException instead. The activity finishes once a result or an error has been
 * reported.
 */
package com.ixvatia.wy.coins.rn.filepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.download.ErrorCodeException
import timber.log.Timber
import util.CallbackRegistry
import java.io.File
import java.io.FileOutputStream

class FilePickerActivity : AppCompatActivity() {

    companion object {
        /**
         * Codes passed with ErrorCodeException. -2 marks a failure while launching the picker or
         * handling its result; -3 below marks a cancelled or empty pick.
         */
        const val ERROR_CODE = -2
        const val USER_CANCELED_CODE = -3

        // Intent extras 
        const val EXTRA_MIME_TYPES = "extra_mime_types"
        const val EXTRA_ALLOW_MULTIPLE = "extra_allow_multiple"
    }

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the activity is started. The callback is also delivered after a recreation, so a pick
     * survives a configuration change.
     */
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handlePickerResult(result.resultCode, result.data)
    }

    private fun handlePickerResult(
        resultCode: Int,
        data: Intent?
    ) {
        try {
            // A multi-select pick may return documents only in clipData, so its first item is the
            // fallback when data is null.
            val clipUri: Uri? = data?.clipData
                ?.takeIf { it.itemCount > 0 }
                ?.getItemAt(0)
                ?.uri

            // data.data wins when both are present, so only one document is reported even if
            // several were selected.
            val uri: Uri? = data?.data ?: clipUri

            // A non-OK result code, or OK with no URI, is reported as a user cancel with code -3.
            if (resultCode == Activity.RESULT_OK && uri != null) {
                val fileInfo = buildFileInfo(uri)
                CallbackRegistry.reportResult(fileInfo)
            } else {
                CallbackRegistry.reportError(
                    ErrorCodeException(USER_CANCELED_CODE, "user canceled")
                )
            }
        } catch (t: Throwable) {
            // Any failure while querying the name, copying or reporting is turned into code -2.
            t.printStackTrace()
            CallbackRegistry.reportError(ErrorCodeException(ERROR_CODE, "handle file result error"))
        } finally {
            // Runs after both the success and the error paths, so the activity closes once per
            // result.
            finish()
        }
    }

    private fun buildFileInfo(uri: Uri): Map<String, Any> {
        // Falls back to "file" when the provider gives no usable display name. The mime type falls
        // back to an empty string.
        val displayName = queryDisplayName(uri) ?: "file"
        val mimeType = contentResolver.getType(uri) ?: ""
        // The copy runs synchronously inside the result callback, before any result is reported.
        val localFile = copyToCache(uri, displayName)
        val message = "选择文件成功: ${localFile.name}"
        if (message.isNotBlank()) {
            Timber.d(message)
        }
        // file_uri is a file URI of the cache copy, not the original content URI. file_size is the
        // copied byte count as a string.
        return mapOf(
            "file_name" to localFile.name,
            "file_suffix" to localFile.extension,
            "file_path" to localFile.absolutePath,
            "file_uri" to Uri.fromFile(localFile).toString(),
            "file_size" to localFile.length().toString(),
            "mime_type" to mimeType
        )
    }

    //复制文件
    private fun copyToCache(uri: Uri, displayName: String): File {
        // Slashes are replaced so the provider's name cannot add path segments; for example,
        // "a/b.pdf" becomes "a_b.pdf". An earlier copy with the same name is overwritten.
        val safeName = displayName.replace('/', '_')
        val dir = File(cacheDir, "rn_files").apply { if (!exists()) mkdirs() }
        val dst = File(dir, safeName)
        // A null stream makes error() throw IllegalStateException, which handlePickerResult
        // reports as code -2.
        contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(dst).use { output ->
                input.copyTo(output)
            }
        } ?: error("open input stream failed: $uri")
        return dst
    }

    private fun launchFilePicker() {
        try {
            // Missing extras mean any type and single selection.
            val mimeTypes = intent.getStringArrayExtra(EXTRA_MIME_TYPES) ?: emptyArray()
            val allowMultiple = intent.getBooleanExtra(EXTRA_ALLOW_MULTIPLE, false)

            val picker = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                // If multiple mime types provided, we will pass them as EXTRA_MIME_TYPES
                // and set the type to */*.
                type = if (mimeTypes.size == 1) mimeTypes[0] else "*/*"
                if (mimeTypes.isNotEmpty()) {
                    putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                }
                if (allowMultiple) {
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            filePickerLauncher.launch(picker)
        } catch (t: Throwable) {
            // If the launch throws, no result will ever arrive, so the error is reported and the
            // activity closes here.
            t.printStackTrace()
            CallbackRegistry.reportError(ErrorCodeException(ERROR_CODE, "open file picker error"))
            finish()
        }
    }

    /**
     * Returns the DISPLAY_NAME of the first row. Returns null when there is no cursor, the column
     * is absent, the cursor is empty or the name is blank.
     */
    private fun queryDisplayName(uri: Uri): String? {
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
        contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (idx >= 0 && cursor.moveToFirst()) {
                return cursor.getString(idx)?.takeIf { it.isNotBlank() }
            }
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // avoid relaunching picker on recreation
            return
        }
        launchFilePicker()
    }
}
