/*
 * Loads and shows full-screen video ads through the ad SDK, with one shared instance and a cache
 * of loaded ads keyed by code id. loadFullScreen takes one of three paths: UGCAdSdk when its
 * switch is on, a cached ad when caching is allowed, or a fresh request. A fresh request's
 * InterstitialAdLoadListener fills the cache and may pass the ad to ChainedAdCallback to show it.
 * showLoadedAd installs InterstitialAdInteractionListener, whose close event clears the cache
 * entry. With caching allowed, showAd and cacheLoadFullScreenAd hand the work to
 * InterstitialAdActivity instead, and FullScreenAdCallback carries each request's settings and
 * event hooks.
 */
package app.ads

import android.annotation.SuppressLint
import android.app.Activity
import app.ads2.Logger
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.ixvatia.core_third.ttadsdk.AdSdkManager
import com.ixvatia.core_third.ttadsdk.RemoteConfigManager
import java.util.concurrent.ConcurrentHashMap

open class InterstitialAdManager private constructor() {
  /**
   * A ConcurrentHashMap, so the load listener's put and the close listener's remove need no outer
   * lock; getAdCache exposes it as mutable.
   */
  private val adCache: Map<String, TTFullScreenVideoAd> by lazy { ConcurrentHashMap() }

  // 传递极致全屏状态
  @SuppressLint("StaticFieldLeak")
  @Volatile
  private var fullScreenReqInfo: FullScreenReqInfo? = null

  /**
   * loadFullScreen and showAd write the same field, so the last writer wins.
   */
  fun setFullScreenReqInfo(reqInfo: FullScreenReqInfo?) {
    fullScreenReqInfo = reqInfo
  }

  /**
   * 加载并显示全屏视频广告
   */
  @JvmOverloads
  fun loadFullScreen(
    activity: Activity,
    positionId: String,
    callback: FullScreenAdCallback,
    extInfo: String = "",
    fullscreenParam: FullScreenReqInfo? = null,
    cacheKey: String = "",
    isFullscreen: Boolean = false
  ) {
    // The params go onto the callback before any check, because showLoadedAd later reads inventory
    // type and ids from the callback, not from this call.
    callback.setFullScreenBtn(fullscreenParam)
    fullScreenReqInfo = fullscreenParam
    // 1. 检查广告位开关
    if (!isSlotEnabled(fullscreenParam)) return

    // adStyle 1 selects NATIVE; any other value, or no adInfo, selects TEMPLATE.
    val adStyle = if (fullscreenParam?.adInfo?.adStyle == 1) AdFullStyleEnum.NATIVE else AdFullStyleEnum.TEMPLATE
    // When this switch is on, UGCAdSdk loads at screen size and the method returns; neither the
    // cache nor the ad SDK is used.
    if (UGCAdSdk.isFullScreeAdktSwitchOpen(isFullscreen, adStyle)) {
      return UGCAdSdk.loadFullScreenVideoAd(
        activity,
        UGCFullscreenAdSlot(
          codeId = positionId,
          widthDp = SystemUtils.screenWidthDp,
          heightDp = SystemUtils.screenHeightDp,
          isExpress = false,
          mediaExtra = extInfo,
          orientation = 1,
        ),
        callback
      )
    }

    // 2. 优先尝试使用缓存广告
    if (RemoteConfigManager.instance.isFullscreenAdsCacheAllowed()) {
      // A cache hit is shown at once and no request is made. Caching must be allowed here, because
      // the load listener fills the cache only in that case.
      getCachedAd(positionId)?.let {
        Logger.log(TAG, "使用缓存广告")
        showCachedAd(activity, positionId, it, callback)
        return
      }
    }

    // 3. 请求新广告
    loadNewFullScreenAd(activity, positionId, extInfo, callback)
  }

  /**
   * No adInfo counts as enabled. For position c97d0982 an open remote ignore switch disables the
   * slot. Any other position needs switch true and a non-empty positionId; for example, switch
   * true with positionId "" gives false.
   */
  private fun isSlotEnabled(fullscreenParam: FullScreenReqInfo?): Boolean {
    return fullscreenParam?.adInfo?.let { info ->
      if (info.positionId == "c97d0982") {
        return !RemoteConfigManager.instance.isIgnoreSuperDetailSwitchOpen()
      } else {
        return !(!info.switch || info.positionId.isEmpty())
      }
    } ?: true
  }

  private fun getCachedAd(positionId: String): TTFullScreenVideoAd? {
    return adCache[positionId]
  }

  private fun showCachedAd(
    activity: Activity,
    positionId: String,
    ad: TTFullScreenVideoAd,
    callback: FullScreenAdCallback
  ) {
    ad.setFullScreenVideoAdInteractionListener(
      InterstitialAdInteractionListener(
        callback,
        positionId,
        activity
      )
    )
    showLoadedAd(activity, ad, positionId, callback)
  }

  /**
   * The request is asynchronous and its result arrives on InterstitialAdLoadListener. If the SDK
   * manager or ad native is null, no request is made and the callback hears nothing.
   */
  private fun loadNewFullScreenAd(
    activity: Activity,
    positionId: String,
    extInfo: String,
    callback: FullScreenAdCallback
  ) {
    // 构建请求
    val adNative = AdSdkManager.instance.tTAdManager?.createAdNative(activity)
    val slot = AdSlot.Builder()
      .setCodeId(positionId)
      .setOrientation(TTAdConstant.VERTICAL)
      .setMediaExtra(extInfo)
      .build()

    // Inside InterstitialAdActivity, or with an auto-closing callback, the loaded ad goes to the
    // callback unshown. Otherwise ChainedAdCallback shows it as soon as it loads; for example, a
    // plain callback on another Activity gets the chained wrapper.
    val effectiveCallback = if (activity is InterstitialAdActivity || callback.getShouldAutoClose()) {
      callback
    } else {
      ChainedAdCallback(callback, activity, positionId)
    }

    adNative?.loadFullScreenVideoAd(
      slot,
      InterstitialAdLoadListener(
        effectiveCallback,
        positionId
      )
    )
    // This runs right after the request is issued, not when it completes, so later events on this
    // callback see no request info. Both setters write the same field.
    if (callback.getShouldAutoClose()) {
      callback.setFullScreenBtn(null)
      callback.setFullScreenReqInfo(null)
    }
  }

  /**
   * 显示已加载的广告
   */
  fun showLoadedAd(activity: Activity, ad: TTFullScreenVideoAd, adCodeId: String, callback: FullScreenAdCallback?) {
    // identityHashCode tags this exact ad object in the log, whatever hashCode the SDK class has.
    val uniqueAdId = System.identityHashCode(ad).toString()
    Logger.log(TAG, "showDouBaoInterstitialAd ad -${uniqueAdId} callback: ${callback?.instanceHashCode}")
    // Outside InterstitialAdActivity, with a callback that does not auto-close and caching off,
    // the ad is not shown and login opens instead.
    if (!((activity is InterstitialAdActivity || callback?.getShouldAutoClose() == true)
      || RemoteConfigManager.instance.isFullscreenAdsCacheAllowed())
    ) {
      RouterManager.startLogin()
      return
    }
    if (activity is InterstitialAdActivity) {
      // interceptBtn is static state on InterstitialAdActivity; a null callback sets it to false.
      InterstitialAdActivity.interceptBtn = callback?.getShowBtn() == true

      // 判断是否需要重置 loadingView 状态
      // 重置条件：不是客户维护的广告位，或不是带按钮的广告
      val shouldResetLoadingView = !SystemUtils.isFullAdv(callback?.getFullScreenReqInfo()?.adInfo?.inventoryType)
          || InterstitialAdActivity.interceptBtn == false

      if (shouldResetLoadingView) {
        Logger.log(TAG, "不是客户维护的广告位")
        activity.setLoadingViewShowing(false)
      }
    }
    val fullScreenReqInfo = callback?.getFullScreenReqInfo()
    // The show is reported before it happens, using ids from the callback's request info; missing
    // values go as null and a missing ugcCodeId as empty.
    AdIdentifyLogUtil.logAndroidAdShow(
      adCodeId,
      callback?.ugcCodeId ?: "",
      fullScreenReqInfo?.adInfo,
      fullScreenReqInfo?.cybergId,
      fullScreenReqInfo?.categoryId,
      fullScreenReqInfo?.materialGroupId,
    )
    AdMetaUtil.showReport(MetaEventConstant.AD_SHOW, adCodeId, fullScreenReqInfo?.adInfo, fullScreenReqInfo?.cybergId)
    // The listener is set before showFullScreenVideoAd so that no event of this show is missed.
    ad.setFullScreenVideoAdInteractionListener(
      InterstitialAdInteractionListener(
        callback,
        adCodeId,
        activity
      )
    )
    ad.showFullScreenVideoAd(activity)

    // 开屏容器模式下广告对象已被消费，触发重载
    if ((activity is InterstitialAdActivity || callback?.getShouldAutoClose() == true)
      && adCodeId.isNotEmpty()
    ) {
      // reloadAd returns early unless the request info's position is c97d0982, so most shows start
      // no reload.
      reloadAd(activity, adCodeId, callback?.getFullScreenReqInfo())
    }
  }

  /**
   * Checks run in order. A null activity returns silently, and the ignore switch returns without
   * any callback. Auto-continue off, shouldAdvertising true, or a released activity each end in
   * onAdClosed. Caching allowed sends the request to cacheLoadFullScreenAd.
   */
  fun showAd(
    activity: Activity?,
    adCodeId: String,
    ugcCodeId: String,
    completion: FullScreenAdCallback?,
    fullscreenAdsData: FullscreenAdsData?
  ) {
    if (activity == null) {
      return
    }
    Logger.log(TAG, "showInterstitialAd ," + "codeId: " + adCodeId + ", " + "adUgcCodeId: " + ugcCodeId + ", hasCompletion: " + (completion != null))
    // The merge mutates and returns the caller's own callback, so the config lands on the object
    // the caller holds.
    val mergedCompletion = mergeWithFullscreenConfig(completion, fullscreenAdsData)
    fullScreenReqInfo = mergedCompletion?.getFullScreenReqInfo()

    if (mergedCompletion?.shouldShowIgnoreSuperDetailSwitch() == true && RemoteConfigManager.instance.isIgnoreSuperDetailSwitchOpen()) {
      Logger.log(TAG, "突破超详情全屏优化开关开启，跳过突破超详情")
      return
    }

    if (!SwitchManager.instance.switchStates.value.autoContinueSwitch) {
      Logger.log(TAG, "视频播放完成后自动继续播放开关关闭")
      mergedCompletion?.onAdClosed()
      return
    }
    // 检查用户是否为VIP或VIPPlus（付费用户直接跳过）
    if (RemoteConfigManager.instance.shouldAdvertising()) {
      mergedCompletion?.onAdClosed()
      return
    }

    // 根据远程配置决定使用哪种方式获取广告
    if (RemoteConfigManager.instance.isFullscreenAdsCacheAllowed()) {
      // A null completion counts as auto-close (null != false is true) and as no button (null ==
      // true is false).
      cacheLoadFullScreenAd(
        activity,
        adCodeId,
        ugcCodeId,
        mergedCompletion?.getShouldAutoClose() != false,
        mergedCompletion?.getShowBtn() == true,
        mergedCompletion
      )
      return
    }
    if (ActivityReleaseUtil.isActivityReleased(activity)) {
      mergedCompletion?.onAdClosed()
      return
    }

    // onAdClosed fires unless feeds SSP is open and the show-switch string is non-empty; in that
    // case the method returns with no callback.
    if (SwitchManager.instance.isFeedsSSPOpenAD && !AdSpUtil.getInstance().getFullVideoADShowSwitch().isEmpty()) {
    } else {
      mergedCompletion?.onAdClosed()
    }
  }


  /**
   * If either argument is null, completion comes back unchanged. Otherwise the config's fields
   * overwrite the callback's, and a null hint or description is stored as an empty string.
   */
  private fun mergeWithFullscreenConfig(
    completion: FullScreenAdCallback?,
    fullscreenConfig: FullscreenAdsData?
  ): FullScreenAdCallback? {
    if (completion == null || fullscreenConfig == null) {
      return completion
    }
    completion.setMultiSentenceLoadingHint(fullscreenConfig.multiSentenceLoadingHint.orEmpty())
    completion.setShowBtn(fullscreenConfig.showBtn)
    completion.setShouldAutoClose(fullscreenConfig.autoClose)
    completion.setBusinessDesc(fullscreenConfig.businessDesc.orEmpty())
    return completion
  }

  /**
   * 缓存加载全屏广告
   *
   * @param activity Activity实例
   * @param adCodeId 广告代码ID
   * @param adUgcCodeId UGC广告代码ID
   */
  fun cacheLoadFullScreenAd(
    activity: Activity, adCodeId: String?, adUgcCodeId: String?,
    finishAfterShow: Boolean, showBtn: Boolean, callback: FullScreenAdCallback?
  ) {
    Logger.log(TAG, "cacheLoadFullScreenAd: " + adCodeId + ", hasCallback: " + (callback != null))

    // A null or empty code id gets LOAD_AD_ERROR_CODE on the callback and stops. Any other id is
    // handed to performSplashInterceptor.
    if (adCodeId.isNullOrEmpty()) {
      Logger.log(TAG, "codeId为空")
      callback?.onError(AdConstant.LOAD_AD_ERROR_CODE, AdConstant.AD_ERROR_MESSAGE)
      return
    }

    // 显示开屏解锁容器
    InterstitialAdActivity.performSplashInterceptor(activity, adCodeId, adUgcCodeId, showBtn, finishAfterShow, callback?.getFullScreenReqInfo(), callback)
  }

  /**
   * Hands the load to FullScreen under this code id, bypassing loadFullScreen.
   */
  @JvmOverloads
  fun loadDouBaoInterstitialAd(activity: Activity, adCodeId: String, isFullscreen: Boolean = false) {
    FullScreen(adKey = adCodeId, isFullscreen = isFullscreen).load(activity)
  }

  /** The screens a full-screen ad is requested for. */
  enum class ScreenType {
    VERTICAL,
    HALF_SCREEN
  }

  companion object {
    /**
     * The load and interaction listeners import this tag too, so all their logs share it.
     */
    internal const val TAG = "InterstitialAdManager"

    /** The code ids set for each screen by [loadSplitScreenAd]. */
    private val screenCodeIds = ConcurrentHashMap<ScreenType, String>()

    /** Sets the code ids of the full screen and of the half screen. */
    fun loadSplitScreenAd(verticalCodeId: String, horizontalCodeId: String) {
      // Each call overwrites both ids; codeIdFor uses them only when the caller passes no id.
      screenCodeIds[ScreenType.VERTICAL] = verticalCodeId
      screenCodeIds[ScreenType.HALF_SCREEN] = horizontalCodeId
    }

    /** The code id given, or else the one set for [orientation]; empty when there is none. */
    private fun codeIdFor(codeId: String?, orientation: ScreenType): String =
      codeId?.takeIf { it.isNotEmpty() } ?: screenCodeIds[orientation].orEmpty()

    /**
     * True when the given id, or else the stored id for that orientation, is non-empty.
     */
    fun isOrientationSupported(codeId: String?, orientation: ScreenType): Boolean =
      codeIdFor(codeId, orientation).isNotEmpty()

    /** Loads an ad ahead of showing it; a callback that closes by itself keeps it from being shown now. */
    fun loadFullScreenAd(activity: Activity, codeId: String?, orientation: ScreenType) {
      // The auto-closing callback makes loadNewFullScreenAd skip ChainedAdCallback, so a fresh ad
      // is fetched but not shown. A cached ad would still be shown by loadFullScreen. isFullscreen
      // is true only for VERTICAL.
      val adCodeId = codeIdFor(codeId, orientation)
      if (adCodeId.isEmpty()) return
      getInstance().loadFullScreen(
        activity, adCodeId, FullScreenAdCallback(finishAfterComplete = true),
        isFullscreen = orientation == ScreenType.VERTICAL
      )
    }

    /** Loads the ad and shows it on [activity] once loaded; [callback] hears how it went. */
    fun showFullScreenAd(activity: Activity, codeId: String?, orientation: ScreenType, callback: FullScreenAdCallback) {
      val adCodeId = codeIdFor(codeId, orientation)
      // Unlike loadFullScreenAd, a missing code id is reported through onError.
      if (adCodeId.isEmpty()) {
        callback.onError(AdConstant.LOAD_AD_ERROR_CODE, AdConstant.AD_ERROR_MESSAGE)
        return
      }
      getInstance().loadFullScreen(activity, adCodeId, callback, isFullscreen = orientation == ScreenType.VERTICAL)
    }

    /**
     * Created eagerly with the private constructor; getInstance always returns this one object.
     */
    @SuppressLint("StaticFieldLeak")
    private val adManager: InterstitialAdManager = InterstitialAdManager()

    fun getInstance(): InterstitialAdManager {
      return adManager
    }

    /**
     * Returns the live map, not a copy: the load listener puts into it and the interaction
     * listener removes from it.
     */
    fun getAdCache(): MutableMap<String, TTFullScreenVideoAd> {
      return getInstance().adCache as MutableMap<String, TTFullScreenVideoAd>
    }

    /**
     * 重新加载广告
     * 使用相同的配置重新请求广告
     *
     * @param activity Activity实例
     * @param adCodeId 广告代码ID
     * @param fullScreenReqInfo 全屏请求信息
     */
    fun reloadAd(activity: Activity, adCodeId: String, fullScreenReqInfo: FullScreenReqInfo?) {
      if (SystemUtils.isDestroyed(activity)) {
        return
      }
      val fullscreenParam = fullScreenReqInfo
      // Only position c97d0982 reloads; null info, null adInfo or any other position returns here.
      if (fullscreenParam?.adInfo?.positionId != "c97d0982") {
        Logger.log(TAG, "不是突破超详情，不用重新加载，交给大小模型管理")
        return
      }
      // Without an inventoryId the UGC id passed on is an empty string.
      val ugcCodeId = fullscreenParam.adInfo?.inventoryId ?: ""

      // 根据当前使用的广告类型选择重新加载方式
      if (RemoteConfigManager.instance.isFullscreenAdsCacheAllowed()) {
        // 使用缓存方式加载
        InterstitialAdActivity.performSplashInterceptor(activity, adCodeId, ugcCodeId, true, true, fullscreenParam, null)
      } else {
        // 使用SDK方式加载
        getAdCache().remove(adCodeId)
        // On the non-cache path the old entry is dropped first. A new ad is then requested with no
        // load listener, and the request info's ext data goes in as media extra.
        val extraData = fullscreenParam.buildExtData().toString()
        AdSdkManager.instance.tTAdManager
          ?.createAdNative(activity)
          ?.loadFullScreenVideoAd(
            AdSlot.Builder()
              .setCodeId(adCodeId)
              .setOrientation(TTAdConstant.VERTICAL)
              .setMediaExtra(extraData)
              .build(), null
          )
      }
    }
  }

  /**
   * Holds per-request settings plus no-op event hooks that subclasses override as needed. The
   * manager writes settings through the setters and reads them when it shows the ad;
   * finishAfterComplete is what getShouldAutoClose reports.
   */
  open class FullScreenAdCallback @JvmOverloads constructor(
    private var showBtn: Boolean = false,
    private var finishAfterComplete: Boolean = false,
    private var multiSentenceLoadingHint: String = "",
    private var fullscreenReqInfo: FullScreenReqInfo? = null,
  ) {
    /**
     * Sent as the UGC id in the show log; empty unless a caller sets it.
     */
    var ugcCodeId: String = ""
    private var businessDesc: String = ""

    /**
     * Taken once at construction and printed in logs to tell callback instances apart.
     */
    val instanceHashCode: String = this.hashCode().toString()
    open fun getShowBtn(): Boolean {
      return showBtn
    }

    open fun setShowBtn(show: Boolean) {
      this.showBtn = show
    }

    open fun getShouldAutoClose(): Boolean {
      return finishAfterComplete
    }

    /**
     * A subclass returns true to let showAd skip the ad while the remote ignore switch is open.
     */
    open fun shouldShowIgnoreSuperDetailSwitch(): Boolean {
      return false
    }

    open fun setShouldAutoClose(autoClose: Boolean) {
      this.finishAfterComplete = autoClose
    }

    open fun getMultiSentenceLoadingHint(): String {
      return multiSentenceLoadingHint
    }

    open fun setMultiSentenceLoadingHint(hint: String) {
      this.multiSentenceLoadingHint = hint
    }

    open fun getBusinessDesc(): String {
      return businessDesc
    }

    open fun setBusinessDesc(desc: String) {
      this.businessDesc = desc
    }

    /**
     * Writes the same field as setFullScreenReqInfo; the manager calls both.
     */
    open fun setFullScreenBtn(fsb: FullScreenReqInfo?) {
      this.fullscreenReqInfo = fsb
    }


    open fun getFullScreenReqInfo(): FullScreenReqInfo? {
      return fullscreenReqInfo
    }

    fun setFullScreenReqInfo(reqInfo: FullScreenReqInfo?) {
      this.fullscreenReqInfo = reqInfo
    }

    /**
     * Null when there is no request info or no adInfo.
     */
    fun getAdUgcCodeId(): String? {
      return fullscreenReqInfo?.adInfo?.inventoryId
    }

    open fun onError(code: Int, message: String) {
    }

    open fun onAdLoaded(ad: TTFullScreenVideoAd) {
    }

    open fun onAdShown() {
    }

    open fun onAdCached() {
    }

    open fun onAdClosed() {
    }

    open fun onAdClick() {
    }

    open fun onVideoBarClick() {
    }

    open fun onVideoSkipped() {
    }

    open fun onVideoCompleted() {
    }

    open fun onVideoError() {
    }
  }


}
