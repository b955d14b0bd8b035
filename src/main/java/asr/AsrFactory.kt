package asr

import com.didi.drouter.api.DRouter
import yx.AsrProvider
import yx.AsrReporter

/**
 * Finds the speech recognition services: the engine creator and the reporter that keeps and
 * uploads the recorded audio. Null when none is registered.
 */
object AsrFactory {

    fun getEngineCreator(): AsrProvider? = DRouter.build(AsrProvider::class.java).getService()

    fun getAudioUploader(): AsrReporter? = DRouter.build(AsrReporter::class.java).getService()
}
