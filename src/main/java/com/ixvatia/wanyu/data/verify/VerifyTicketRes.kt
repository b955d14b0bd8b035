package com.ixvatia.wanyu.data.verify

/** The answer to a captcha ticket check (core/captcha/verify/ticket): whether the ticket passed. */
data class VerifyTicketRes(
    val pass: Boolean? = null,
)
