package observer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixvatia.setting.teenmode.TeenModeSettings

/** Tells the screens that teen mode was switched: [state] holds whether it is on. */
object TeenModeObserver {

    private val stateMutable = MutableLiveData<Boolean>()
    val state: LiveData<Boolean> = stateMutable

    fun notifyChanged() {
        stateMutable.postValue(TeenModeSettings.isEnabled())
    }
}
