package app.ads

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The ad switches: whether play continues after a video, and whether the feed's SSP ads are open. */
class SwitchManager private constructor() {

    data class SwitchStates(val autoContinueSwitch: Boolean = true)

    val switchStates: StateFlow<SwitchStates> = MutableStateFlow(SwitchStates())

    val isFeedsSSPOpenAD: Boolean = false

    companion object {
        val instance = SwitchManager()
    }
}
