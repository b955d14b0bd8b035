package com.ixvatia.model.chat

/**
 * Data of a bot block in an answer.
 */
class YsBotData
