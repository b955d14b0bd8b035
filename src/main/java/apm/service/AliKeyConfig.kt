package apm.service

/**
 * App Key & Secret（RSA加密）
 */
data class AliKeyConfig(
    val appKey: String,
    val appSecret: String,
    val rsaPublicKey: String
)
