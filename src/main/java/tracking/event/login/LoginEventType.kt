package tracking.event.login

/**
 * The states of the login trace session ("com.ixvatia.wenxiaobai.login"): each has the state id
 * and the state name that the session records.
 */
enum class LoginEventType(val eventKey: String, val eventName: String) {
    SELECT_LOGIN_METHOD("login_select_method", "select_login_method"),
    LOGIN_PHONE_CODE_REQUEST("login_phone_code_request", "phone_code_request"),
    LOGIN_PHONE_CODE_RESPONSE("login_phone_code_response", "phone_code_response"),
    LOGIN_WECHAT_REQUEST("login_wechat_request", "wechat_request"),
    LOGIN_WECHAT_RESPONSE("login_wechat_response", "wechat_response"),
    LOGIN_GOOGLE_REQUEST("login_google_request", "google_request"),
    LOGIN_GOV_CERT_REQUEST("login_gov_cert_request", "gov_cert_request"),
    LOGIN_GOV_CERT_RESPONSE("login_gov_cert_response", "gov_cert_response"),
    LOGIN_CREATE_SESSION_REQUEST("login_create_session_request", "create_session_request"),
    LOGIN_CREATE_SESSION_RESPONSE("login_create_session_response", "create_session_response");

    // Callers name the id and the name in more than one way.
    val eventId: String get() = eventKey
    val code: String get() = eventKey
    val desc: String get() = eventName
}
