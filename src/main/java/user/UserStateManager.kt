package user

import com.ixvatia.login.manager.LoginManager

/** The kind of user at start: one who logged in with an account, a tourist, or nobody yet. */
object UserStateManager {

    /** Logged in with an account (not as a tourist). */
    fun hasNormalLogin(): Boolean = LoginManager.isLoggedIn() && !LoginManager.isTourist()

    fun isTouristMode(): Boolean = LoginManager.isTourist()
}
