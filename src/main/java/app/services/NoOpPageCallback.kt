/*
 * Red dot service that never shows a dot: it is disabled, reports nothing as shown, ignores
 * updates and returns a fresh LiveData on each call.
 */
package app.services

import androidx.lifecycle.MutableLiveData

/**
 * 空实现的页面红点逻辑
 */
object NoOpPageCallback : RedDotService {
    override fun getRedDotLiveData(): MutableLiveData<Boolean> = MutableLiveData()
    override fun isRedDotEnabled(): Boolean = false
    override fun alreadyShowRedDot(
        page: RedDotType,
        shown: Boolean
    ) {
    }

    override fun isAlreadyShowRedDot(page: RedDotType): Boolean = false
}
