/*
 * Tracks whether a new-version red dot should show, and on which pages it has already been shown.
 * State is a map cached in memory and persisted as JSON in SharedPreferences. Every public entry
 * point lazily loads the map when it is empty. updateVersionCode resets the map whenever a higher
 * version arrives, and alreadyShowRedDot marks single pages. Both changes are saved at once and
 * can notify observers through a LiveData.
 */
package appupdate

import androidx.lifecycle.MutableLiveData
import app.services.RedDotService
import app.services.RedDotType
import com.blankj.utilcode.util.AppUtils
import com.ixvatia.utils.SpUtils
import com.ixvatia.xupdate.appupdate.AppUpdateManager
import org.json.JSONObject

object RedDotManager : RedDotService {

    private const val KEY_RED_DOT_SP = "app_new_version_red_dot_sp_key"
    private const val KEY_VERSION_CODE = "version_code_key"

    /**
     * Holds the known update version code under KEY_VERSION_CODE, plus one entry per RedDotType
     * name, where 1 means the dot was already shown on that page.
     */
    private val pageDots = mutableMapOf<String, Int>()
    private val dotLiveData by lazy { MutableLiveData<Boolean>() }

    override fun isRedDotEnabled(): Boolean {
        if (pageDots.isEmpty()) {
            loadFromSp()
        }
        // A missing version entry falls back to 0 before AppUpdateManager's isNewerVersion check
        // is applied.
        return AppUpdateManager.instance.run { (pageDots[KEY_VERSION_CODE] ?: 0).isNewerVersion() }
    }

    /**
     * 记录当前版本已经显示过小红点了
     * @param notifyLiveData false: 不需要通知页面那边变更新
     */
    override fun alreadyShowRedDot(page: RedDotType, notifyLiveData: Boolean) {
        if (pageDots.isEmpty()) {
            loadFromSp()
        }
        pageDots[page.name] = 1
        saveToSp()
        if (notifyLiveData) {
            dotLiveData.postValue(true)
        }
    }

    override fun isAlreadyShowRedDot(page: RedDotType): Boolean {
        if (pageDots.isEmpty()) {
            loadFromSp()
        }

        // Returns true only when the stored version exceeds AppUtils.getAppVersionCode() and the page has no flag or a 0
        // flag.
        if (pageDots[KEY_VERSION_CODE] ?: 0 > AppUtils.getAppVersionCode()) {
            if (page.name in pageDots) {
                // 返回反义条件处理
                return pageDots[page.name] == 0
            } else {
                return true
            }
        }

        return false
    }


    override fun getRedDotLiveData(): MutableLiveData<Boolean> {
        return dotLiveData
    }

    private fun loadFromSp() {
        pageDots.clear()
        val data = SpUtils.getInstance().getString(KEY_RED_DOT_SP, "")!!
        if (data.isNotEmpty()) {
            pageDots.putAll(parseJsonMap(data))
        }
        // Guarantees the map is never empty after loading, so the empty checks elsewhere do not
        // reload from storage on every call.
        if (pageDots.isEmpty()) {
            pageDots[KEY_VERSION_CODE] = 0
        }
    }

    private fun saveToSp() {
        val json = mapToJson(pageDots)
        SpUtils.getInstance().put(KEY_RED_DOT_SP, json)
    }


    fun mapToJson(map: Map<String, Any?>): String {
        val jsonObject = JSONObject(map)
        return jsonObject.toString()
    }

    /**
     * Any value that optInt cannot read as an int is stored as 0.
     */
    fun parseJsonMap(json: String): Map<String, Int> {
        val jsonObject = JSONObject(json)
        val map = mutableMapOf<String, Int>()
        jsonObject.keys().forEach { key ->
            map[key] = jsonObject.optInt(key, 0)
        }
        return map
    }

    /**
     * Example: with a stored version of 100, an update to 105 clears every page flag and stores
     * 105, so each page shows the dot again. A repeat call with 105 changes nothing.
     * hasUpdate=false resets the version to 0.
     */
    fun updateVersionCode(hasUpdate: Boolean, versionCode: Int) {
        if (pageDots.isEmpty()) {
            loadFromSp()
        }
        val preVersionCode = pageDots[KEY_VERSION_CODE] ?: 0
        if (hasUpdate) {
            if (versionCode > preVersionCode) {
                pageDots.clear()
                pageDots[KEY_VERSION_CODE] = versionCode
                saveToSp()
                dotLiveData.postValue(true)
            }
        } else {
            pageDots.clear()
            pageDots[KEY_VERSION_CODE] = 0
            saveToSp()
            dotLiveData.postValue(true)
        }
    }

}
