/*
 * Mutable holder for a verification outcome; every field has a default (resultCode is
 * UNKNOWN_ERROR), so it can start empty and be filled later.
 */
package app.identity

data class CyberIdentityResp(
        var resultCode: ResultCode = ResultCode.UNKNOWN_ERROR,
        var resultDesc: String = "",
        var idCardAuthData: String = "",
        var certPwdData: String = "",
        var verifyData: String = "",
        var extrasData: String = "",
        var bizSeq: String = ""
)
