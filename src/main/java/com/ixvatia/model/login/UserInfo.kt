package com.ixvatia.model.login

/**
 * The logged-in user as the login service hands it out.
 */
data class UserInfo(
    val token: String? = null,
    val nickname: String? = null
)
