package com.ixvatia.wanyu.vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.response.RetrofitProvider
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.vip.data.UserAssetSummary
import com.ixvatia.wanyu.vip.data.UserTypeEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The user's membership and coin assets as the backend holds them (rest/api/asset/summary), and
 * the access rule for VIP-level content: content above NORMAL needs an active membership of at
 * least its level.
 */
object VipManager {
    private const val TAG = "VipManager"

    /** The key under which an RN page stores the membership it has just changed (setDefaultValue). */
    private const val VIP_KEY = "vip_info"

    private val assetSummary = MutableLiveData<UserAssetSummary?>(null)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var lockListener: VipLockView.VipLockListener? = null

    fun setLockListener(listener: VipLockView.VipLockListener?) {
        lockListener = listener
    }

    fun getLockListener(): VipLockView.VipLockListener? = lockListener

    fun getVipKey(): String = VIP_KEY

    /**
     * A page has changed the membership: the summary is fetched again, so the state shown is the
     * backend's, not the page's value.
     */
    fun setVipValue(value: String) {
        Timber.tag(TAG).d("vip value from page: $value")
        scope.launch { queryVip() }
    }

    /** Fetches the asset summary; a failed call keeps the last one. */
    suspend fun queryVip(): UserAssetSummary? {
        val result = RetrofitProvider.getRetrofit().create(AssetSummaryApi::class.java).fetchAssetSummary()
        if (result is ApiResult.Success) {
            val summary: UserAssetSummary? = result.body.data
            if (summary != null) {
                summary.timestamp = System.currentTimeMillis()
                assetSummary.postValue(summary)
                return summary
            }
        }
        Timber.tag(TAG).d("queryVip failed: $result")
        return null
    }

    fun getAssetSummaryLiveData(): LiveData<UserAssetSummary?> = assetSummary

    fun getAssetSummary(): UserAssetSummary? = assetSummary.value

    /** The active membership level (UserTypeEnum.type), NORMAL without one. */
    fun getVipFlag(): Int =
        getAssetSummary()?.userInfo?.effectiveMemberInfo()?.vipFlag ?: UserTypeEnum.NORMAL.type

    fun isVip(): Boolean = getVipFlag() != UserTypeEnum.NORMAL.type

    /** The coin balance as the backend shows it ("0" before the first summary). */
    fun getCoinCount(): String =
        getAssetSummary()?.assets?.firstOrNull { it.type == "coin" }?.displayAmount ?: "0"

    fun getMyBalance(): Double =
        getAssetSummary()?.assets?.firstOrNull { it.type == "coin" }?.amount?.toDoubleOrNull() ?: 0.0

    /** Content of this level is open to everyone. */
    fun isNormalLevel(accessLevel: Int): Boolean = accessLevel <= UserTypeEnum.NORMAL.type

    /** The user may see content of this level. */
    fun hasAccess(accessLevel: Int): Boolean = isNormalLevel(accessLevel) || getVipFlag() >= accessLevel

    /** The user may see all of the content (no lock over any part of it). */
    fun hasFullAccess(accessLevel: Int): Boolean = hasAccess(accessLevel)
}
