package com.ixvatia.chat.data.chat

/**
 * Body of file/pre-sign.
 */
class FileUploadInfoReq
