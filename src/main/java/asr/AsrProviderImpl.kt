/*
 * Registers an AsrProvider with the DRouter @Service annotation so it can be looked up by
 * interface; its factory builds an AsrEngineImpl from the debug flag, listener, reporter and
 * Retrofit.
 */
package asr

import android.app.Application
import com.didi.drouter.annotation.Service
import retrofit2.Retrofit
import yx.AsrCallback
import yx.AsrProvider
import yx.AsrReporter
import yx.SpeechEngine

@Service(function = [AsrProvider::class])
class AsrProviderImpl : AsrProvider {
    override fun createEngine(
        app: Application,
        deviceId: String,
        bytedanceAppId: String,
        debugMode: Boolean,
        listener: AsrCallback,
        asrMode: String,
        reporter: AsrReporter?,
        retrofit: Retrofit
    ): SpeechEngine {
        // The application context is passed rather than the Application itself, so the engine
        // keeps a process-wide context.
        return AsrEngineImpl(
            debugMode,
            app.applicationContext,
            listener,
            retrofit,
            reporter
        )
    }
}
