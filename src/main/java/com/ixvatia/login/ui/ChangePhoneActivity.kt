package com.ixvatia.login.ui

/**
 * Changes the account's phone (the account screen, when a number is bound): the new number and
 * the code sent to it; closes with [BindPhoneActivity.RESULT_CHANGED].
 */
class ChangePhoneActivity : BindPhoneActivity() {
    override val resultCodeOnSuccess: Int = RESULT_CHANGED
}
