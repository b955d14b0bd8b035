/*
 * Registered as the UriSupportChecker service, it passes the URI and callback unchanged to
 * VersionLimitChecker.isUriSupported and returns its answer.
 */
package com.ixvatia.common.utils

import com.didi.drouter.annotation.Service
import urisupport.UriSupportChecker

@Service(function = [UriSupportChecker::class])
class UriCheckService : UriSupportChecker {

    override fun check(uri: String, callback: ((Boolean) -> Boolean)?): Boolean {
        return VersionLimitChecker.isUriSupported(uri, callback)
    }
}
