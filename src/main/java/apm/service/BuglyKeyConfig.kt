package apm.service

/************************************************
 ******             AppId
 */
data class BuglyKeyConfig(
    val appId: String
)
