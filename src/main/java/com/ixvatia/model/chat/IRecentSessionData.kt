package com.ixvatia.model.chat

/**
 * An entry of the recent conversation list (a conversation or a time header).
 */
interface IRecentSessionData
