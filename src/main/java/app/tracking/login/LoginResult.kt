package app.tracking.login

/**
 * Outcome of a login attempt as the login events report it (their "result" field).
 */
enum class LoginResult(val value: String) {
    Success("success"),
    /** The backend refused or could not be reached. */
    FailureNet("failure_net"),
    /** The sign-in SDK reported a failure before the backend was asked. */
    FailureSdk("failure_sdk")
}
