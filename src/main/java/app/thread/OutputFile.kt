package app.thread

import android.content.Context

import java.io.File

data class OutputFile(val context: Context, val directory: File, val extension: String) {
    val tempFile: File
    init {
        // The extension is appended verbatim, so it must include its dot, e.g. ".jpg".
        tempFile = File.createTempFile("mrousavy", extension, directory)
        // Temp files inside the cache directory are removed when the VM exits
        if (directory.absolutePath.contains(context.cacheDir.absolutePath)) {
            tempFile.deleteOnExit()
        }
    }
}
