package com.ixvatia.wanyu.data.login

/**
 * Answer of the SMS code check; the app reads none of its fields.
 */
class VerificationCodeResp
