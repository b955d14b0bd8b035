package com.ixvatia.imageselector.ui

import android.os.Bundle
import com.ixvatia.imageselector.ImageSelector

/**
 * The album shown as a dialog over the current screen (its theme comes from the manifest).
 */
class AlbumDialogActivity : AlbumActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImageSelector.dialogVisible = true
    }

    override fun onDestroy() {
        ImageSelector.dialogVisible = false
        super.onDestroy()
    }
}
