package app.services

import androidx.lifecycle.MutableLiveData

/**
 * The red-dot service as the mine page calls it: [service] is the one the router registers
 * ([ServiceLocator.getRedDotService]), under the names the page uses.
 */
object RedDotManager {

    fun service(): RedDots = RedDots(ServiceLocator.INSTANCE.redDotService)

    class RedDots(private val service: RedDotService) {
        fun redDotChanged(): MutableLiveData<Boolean> = service.redDotLiveData

        /** Marks the red dot of [type] as seen. */
        fun setRedDot(type: RedDotType, notify: Boolean) = service.alreadyShowRedDot(type, notify)

        fun hasRedDot(type: RedDotType): Boolean = service.isAlreadyShowRedDot(type)
    }
}
