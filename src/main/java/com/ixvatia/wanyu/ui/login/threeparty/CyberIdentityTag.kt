/*
 * Declares the log tag that CyberIdentityLogin passes to AppLogger; it is visible to the whole
 * package.
 */
@file:JvmName("CyberIdentityTag")

package com.ixvatia.wanyu.ui.login.threeparty

const val TAG = "CyberIdentityLoginImpl"
