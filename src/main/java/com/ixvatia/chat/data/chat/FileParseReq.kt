package com.ixvatia.chat.data.chat

/**
 * Body of file/parse.
 */
class FileParseReq
