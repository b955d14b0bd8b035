package app.identity

/** Outcome of a cyber-identity authentication as CyberIdentityResp holds it. */
enum class ResultCode {
    UNKNOWN_ERROR
}
