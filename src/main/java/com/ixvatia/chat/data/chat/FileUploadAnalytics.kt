package com.ixvatia.chat.data.chat

/**
 * Analytics state of one file upload.
 */
class FileUploadAnalytics
