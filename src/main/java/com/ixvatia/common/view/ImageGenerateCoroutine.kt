/*
 * Hides the shared loading dialog and then switches the share dialog to its ImageGenerate step.
 */
package com.ixvatia.common.view

import app.ui.loading.LoadingDialogManager

object ImageGenerateCoroutine {

    suspend fun generateImage(dialog: CommonBottomShareDialog) {
        LoadingDialogManager.dismiss()
        dialog.updateState(CommonBottomShareDialog.ShareStep.ImageGenerate)
    }
}
