package com.ixvatia.model.chat

/**
 * Body of the encyclopedia action report.
 */
class BaikeActionReq
