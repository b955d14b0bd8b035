package tracking.event.login

/** A login method as the login trace records it ("method"). */
@Suppress("EnumEntryName")
enum class LoginMethod {
    phone,
    wechat,
    google,
    gov_cert
}
