/*
 * Aid and token that ApmServiceImpl uses for crash monitoring and ApmInsight startup.
 */
package apm.service

data class ByteKeyConfig(
    val bId: String,
    val bToken: String
)
