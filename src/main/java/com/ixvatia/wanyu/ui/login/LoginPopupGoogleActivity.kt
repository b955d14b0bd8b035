/*
 * beginSignIn asks for a Google ID token, and on success its pending intent is launched through
 * signInLauncher. That result either posts a GoogleAuthLoginRequest or reports the ApiException,
 * and the activity finishes in every branch. A failure of beginSignIn itself is reported with code
 * "-1" and also closes the page.
 */
package com.ixvatia.wanyu.ui.login

import android.os.Bundle
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.tracking.login.LoginResult
import app.tracking.login.LoginTracker
import com.blankj.utilcode.util.StringUtils
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.data.login.GoogleAuthLoginRequest
import eventbus.LiveDataBus
import toast.Toasts

/**
 * Google sign-in for the login popup, with no view of its own: asks Google for an ID token and
 * posts it on "google_login_event" (GoogleLogin then logs in with it); a failed or cancelled
 * sign-in is reported and the page closes.
 */
class LoginPopupGoogleActivity : AppCompatActivity() {

    private lateinit var signInClient: SignInClient

    /**
     * This is a field initializer because activity result launchers must be registered before the
     * activity reaches STARTED; registering later throws.
     */
    private val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            try {
                // Throws ApiException when the user cancels or the result holds no credential,
                // which routes to onSignInFailed.
                val credential = signInClient.getSignInCredentialFromIntent(result.data)
                val idToken = credential.googleIdToken
                // A credential with no ID token posts nothing and reports nothing; the page still
                // closes below.
                if (idToken != null) {
                    LiveDataBus.get("google_login_event", GoogleAuthLoginRequest::class.java)
                        .post(GoogleAuthLoginRequest(idToken, email = credential.id))
                }
            } catch (e: ApiException) {
                onSignInFailed(e.statusCode.toString(), e.localizedMessage)
            }
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        signInClient = Identity.getSignInClient(this)
        // setFilterByAuthorizedAccounts(false) offers every Google account on the device, not only
        // accounts that signed in to this app before.
        val request = BeginSignInRequest.Builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId("YOUR_GOOGLE_SERVER_CLIENT_ID")
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            ).build()
        signInClient.beginSignIn(request)
            .addOnSuccessListener(this) { result ->
                signInLauncher.launch(IntentSenderRequest.Builder(result.pendingIntent.intentSender).build())
            }
            .addOnFailureListener(this) {
                onSignInFailed("-1", it.localizedMessage)
                finish()
            }
    }

    /**
     * Logs the failure as FailureSdk with the code and the message (empty when null) and shows the
     * login-failed toast; callers finish the activity themselves.
     */
    private fun onSignInFailed(code: String, message: String?) {
        LoginTracker.reportGoogleAuthClick(LoginResult.FailureSdk, code, message ?: "")
        Toasts.showShort(StringUtils.getString(R.string.login_field))
    }
}
