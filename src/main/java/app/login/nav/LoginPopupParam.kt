package app.login.nav

/**
 * The scene a login popup or page was opened from; its name goes to the login page as
 * [LoginNavigator.KEY_LOGIN_SCENE].
 */
enum class LoginPopupParam {
    /** The fission (invite) banner of the home page. */
    HomePageFission
}
