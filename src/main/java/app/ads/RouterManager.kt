package app.ads

import app.login.nav.LoginNavigator

object RouterManager {
    /** Opens the login page (from the application when no page is given). */
    fun startLogin() {
        LoginNavigator.openLogin(null)
    }
}
