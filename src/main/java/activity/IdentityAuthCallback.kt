package activity

/**
 * Result of a cyber-identity authentication: "C0000000" is success, with the ID-card data, the
 * certificate password data and the request's bizSeq for the server to verify.
 */
interface IdentityAuthCallback {
    fun onResult(code: String, desc: String, idCardAuthData: String, certPwdData: String, bizSeq: String)
}
