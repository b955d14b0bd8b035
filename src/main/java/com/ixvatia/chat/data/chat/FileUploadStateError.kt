package com.ixvatia.chat.data.chat

/**
 * Marks the upload states that failed and can be retried.
 */
interface FileUploadStateError
