/*
 * Routes requests for an IntentFactory to the splash screen, since the DRouter service annotation
 * registers this class under that interface.
 */
package app.splash.route

import android.content.Context
import android.content.Intent
import app.intent.IntentFactory
import com.didi.drouter.annotation.Service
import com.ixvatia.wanyu.ui.splash.SplashActivity

@Service(function = [IntentFactory::class])
class SplashRouteService : IntentFactory {
    override fun createIntent(context: Context): Intent {
        return Intent(context, SplashActivity::class.java)
    }
}
