/*
 * Shows the profile screen: a user header, a title bar with a settings icon (sometimes next to a
 * coin counter), and a tabbed pager of child list fragments. initView reads the arguments and then
 * calls setupViews, which wires up the view model, the header click, the title bar, the pager and
 * the red-dot observer. A login event and a successful user load both end in updateUserInfo.
 * onResume, onPause and onHiddenChanged call trackPageEnter and trackPageLeave, which share
 * lastResumeTime to report how long the page stayed visible.
 */
package com.ixvatia.wanyu.ui.mine

import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.ixvatia.base.mvvm.CommBindFragment
import com.ixvatia.common.extfun.addBadge
import com.ixvatia.common.extfun.setTabTexts
import com.ixvatia.common.utils.GradientDrawableFactory
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.model.Page
import com.ixvatia.router.coins.ACoinCountView
import com.ixvatia.setting.teenmode.TeenModeSettings
import com.ixvatia.titlebar.TitleBar
import com.ixvatia.titlebar.template.TitleBarTemplateImage
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.analytics.api.PageExposureTracker
import com.ixvatia.wanyu.analytics.api.ProfileAnalytics
import com.ixvatia.wanyu.data.login.User
import com.ixvatia.wanyu.databinding.ActivityMineBinding
import com.ixvatia.wanyu.getUserOrDefault
import com.ixvatia.wanyu.ui.login.LoginHelper
import com.ixvatia.wanyu.ui.main.ViewPagerAdapter
import com.ixvatia.wanyu.ui.setting.SettingActivity
import ext.dp as dp2Px
import androidx.core.content.ContextCompat.getDrawable as getDrawableCompat
import app.util2.setGone as gone
import imageoptions.ImageTransforms
import appupdate.RedDotManager
import app.services.RedDotType
import app.coin.CoinCountHolder
import app.response.NetworkResult
import app.login.nav.LoginRouter
import app.config3.LoginSession
import timber.log.Timber
import app.navigation2.LoginNavigator
import eventbus.LiveDataBus as AppEventBus
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleCropTransform
import com.ixvatia.base.R as BaseR
import com.ixvatia.common.R as CommonR

class MineFragment : CommBindFragment<ActivityMineBinding>() {

    /**
     * Bottom margin handed to every child list fragment; the lazy pagerAdapter captures it when
     * first built, so it must be read from arguments before that.
     */
    private var listMarginBottom = 0
    private var showBackIcon = false
    /**
     * Badge view added to the title bar's right layout; null while no badge is attached.
     */
    private var settingIconView: View? = null
    lateinit var cardViewModel: MineViewModel

    /**
     * Wall-clock millis of the last trackPageEnter; stays 0 until the first enter, so
     * trackPageLeave reports nothing before then.
     */
    private var lastResumeTime = 0L
    /**
     * Set only when createTitleBar's condition holds and the service returns a view; otherwise
     * null, and the coin refresh in trackPageEnter is skipped.
     */
    private var coinCountView: ACoinCountView? = null

    var pageTimer: ProfileAnalytics = ProfileAnalytics()
    override fun isImmersive(): Boolean = true

    override fun initView() {
        arguments?.let { bundle ->
            listMarginBottom = bundle.getInt("key_list_margin_bottom", 0)
            showBackIcon = bundle.getBoolean(KEY_SHOW_BACK_ICON, false)
        }
        val marginMessage = "listMarginBottom=$listMarginBottom"
        if (marginMessage.isNotBlank()) {
            Timber.d(marginMessage)
        }
        // Runs after the arguments are read, because setupViews first touches pagerAdapter, which
        // reads listMarginBottom.
        setupViews()

        // 监听登录成功，刷新用户信息
        AppEventBus.get("login_scu_event", Pair::class.java).observe(this) {
            updateUserInfo()
        }
    }

    private fun setupViews() {
        // On a successful user response, the cached user is replaced before the header is redrawn,
        // so updateUserInfo reads the fresh data through getUserOrDefault.
        cardViewModel =
            ViewModelProvider(this, MineCardViewModelFactory())[MineViewModel::class.java].apply {
                user.observe(this@MineFragment) { response ->
                    if (response is NetworkResult.Success && response.checkSuccess()) {

                        //需要更新缓存为userInfo对象
                        LoginSession.updateUser(response.payload.data as User)

                        updateUserInfo()
                    }
                }
                loadUserInfo()
            }

        LoginViewModel.getUserInfo()

        //init user info
        binding.mineUserInfo.modifyUserInfo.background = GradientDrawableFactory.createShapeDrawable(
            ColorUtils.getColor(CommonR.color.black), dp2Px(8).toFloat()
        )

        val modifyUserInfo = binding.mineUserInfo.modifyUserInfo
        // Debounce: the view's tag holds the elapsedRealtime of the last accepted click. For
        // example, a click at 10,000 ms is stored, a tap at 10,400 ms (400 ≤ 600) is dropped, and
        // one at 10,700 ms passes and stores a new time.
        modifyUserInfo.setOnClickListener {
            // ignore repeated clicks within 600 ms
            val lastClickTime = modifyUserInfo.getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                modifyUserInfo.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // 免密登录
                val autoLoginService = LoginRouter.autoLoginService()
                // The login page opens when no auto-login service exists or when triggerAutoLogin
                // returns true.
                if (autoLoginService == null || autoLoginService.triggerAutoLogin(hostActivity(), page = Page.profile)) {
                    app.login.nav.LoginNavigator.openLogin(hostActivity())
                }
            }
        }

        //标题栏
        binding.titleBar.run {
            setTitleBarBuilder(createTitleBar())
            // The fragment is immersive, so the status bar height is added to the top padding to
            // keep title bar content below the status bar.
            setPadding(paddingLeft, paddingTop + ImmersionBar.getStatusBarHeight(hostActivity()), paddingRight, paddingBottom)
            setBackgroundColor(ColorUtils.getColor(CommonR.color.transparent))
        }
        // Must run after the title bar is built, since the badge attaches to its right layout.
        refreshSettingIcon()

        binding.viewPager.adapter = pagerAdapter
        // With a limit of 2 and at most three pages, every page stays created while another is
        // selected.
        binding.viewPager.offscreenPageLimit = 2
        binding.tabLayout.run {
            setupWithViewPager(binding.viewPager)
            // Tab texts use the same isSingleTitle flag as pagerAdapter, so the tab count matches
            // the page count.
            setTabTexts(
                if (isSingleTitle) R.array.wy_mine_title_single
                else R.array.wy_mine_title
            )
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) = Unit

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit

            override fun onPageSelected(position: Int) {
                // The favorites card page sits at index 0 in single mode and at index 1 otherwise,
                // matching pagerAdapter; only selecting that page fires the event.
                val realIndex = if (isSingleTitle) 0 else 1
                if (position == realIndex) {
                    pageTimer.trackProfileTabFavoriteClick()
                }
            }

        })

        // Only true emissions redraw the badge; false is ignored.
        RedDotManager.redDotLiveData.observe(this) {
            if (it) {
                //add red dot
                refreshSettingIcon()
            }
        }
    }

    private fun createTitleBar(): TitleBar.Builder {
        // Clicking opens settings and, if a badge exists, hides it, drops the reference and
        // reports it to RedDotManager, so the badge is not handled twice.
        val settingView =
            TitleBarTemplateImage(hostActivity(), CommonR.drawable.setting_icon_gear) {
                SettingActivity.start(hostActivity())
                settingIconView?.let {
                    it.gone()
                    settingIconView = null
                    RedDotManager
                        .alreadyShowRedDot(RedDotType.MineSettingIcon, false)
                }
            }.apply {
                setPadding(
                    dp2Px(4), paddingTop, paddingRight, paddingBottom
                )
                contentDescription = getString(R.string.setting_title)
            }

        // The coin view is requested when privacy is not agreed or teen mode is off; loadService
        // or createCountView may yield null.
        if (!LoginHelper.isPrivacyAgreed() || !TeenModeSettings.isEnabled()) {
            coinCountView = CoinCountHolder.INSTANCE.loadService()
                ?.createCountView(hostContext(), viewLifecycleOwner)
        }

        // With a coin view, the counter and settings icon are combined in a centered LinearLayout,
        // horizontal by default; without one, the settings icon is the whole custom view.
        val contentView: View = coinCountView?.let { coinCountView ->
            coinCountView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            LinearLayout(hostActivity()).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                gravity = Gravity.CENTER
                addView(coinCountView)
                addView(settingView)
            }
        } ?: settingView

        return TitleBar.Builder().customView(contentView)
            .visibility(if (showBackIcon) View.VISIBLE else View.GONE)
            .titleBackgroundColor(ColorUtils.getColor(CommonR.color.transparent))
    }

    /**
     * Pages are keyed by position: single mode has only the favorites card; otherwise agents,
     * favorites and followed agents at 0, 1 and 2.
     */
    private val pagerAdapter by lazy {
        ViewPagerAdapter(childFragmentManager).apply {
            if (isSingleTitle) {
                addFragments(
                    0 to MineCardFragment.newInstance(ActionType.favorite, listMarginBottom),
                )
            } else {
                addFragments(
                    0 to MineAgentFragment.newInstance(listMarginBottom),
                    1 to MineCardFragment.newInstance(ActionType.favorite, listMarginBottom),
                    2 to MineFollowAgentFragment.newInstance(listMarginBottom)
                )
            }
        }
    }

    /**
     * Computed once on first access, so a later change of teen mode or tab mode does not alter
     * this instance's tabs or pages.
     */
    private val isSingleTitle by lazy {
        LoginRouter.isSingleTabMode()
                || TeenModeSettings.isEnabled() // 青少年模式
    }

    private fun refreshSettingIcon() {
        // When RedDotManager returns true for this type, any earlier badge is hidden and replaced,
        // so repeated red-dot emissions leave a single visible badge at offsets (-17, 6).
        if (RedDotManager
                .isAlreadyShowRedDot(RedDotType.MineSettingIcon)
        ) {
            settingIconView?.gone()
            settingIconView = null
            settingIconView = binding.titleBar.rightLayout?.addBadge(-17, 6)
        }
    }

    private fun updateUserInfo() {
        // Logged out shows the not-logged-in text with a shape placeholder; logged in shows the
        // nickname and avatar from getUserOrDefault. Both crop the image to a circle.
        if (LoginManager.isNotLoggedIn()) {
            binding.mineUserInfo.userInfo.text = StringUtils.getString(CommonR.string.login_not_logged_in_yet)
            ImageLoader.loadImage(
                binding.mineUserInfo.userAvatar,
                "",
                context,
                placeholder = GradientDrawableFactory.createShapeDrawable(-1, shape = 1),
                transform = ImageTransforms.bitmapTransform(CircleCropTransform())
            )
        } else {
            binding.mineUserInfo.userInfo.text = hostActivity().getUserOrDefault().nickname
            ImageLoader.loadImage(
                binding.mineUserInfo.userAvatar,
                hostActivity().getUserOrDefault().avatar,
                context,
                placeholder = getDrawableCompat(hostActivity(), R.drawable.icon_default_user_avatar),
                transform = ImageTransforms.bitmapTransform(CircleCropTransform())
            )
        }
    }

    /**
     * Covers show and hide inside the host's fragment transactions, while onPause and onResume
     * cover the lifecycle; those two act only when not hidden, so one event does not report twice.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden.not()) {
            trackPageEnter()
        } else {
            trackPageLeave()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isHidden.not()) {
            val message = "onPause>>> !isHidden"
            if (message.isNotBlank()) {
                Timber.d(message)
            }
            trackPageLeave()
        }
    }

    override fun onResume() {
        super.onResume()

        if (isHidden.not()) {
            val message = "onPause>>> !isHidden"
            if (message.isNotBlank()) {
                Timber.d(message)
            }
            trackPageEnter()

        }
    }

    private fun trackPageLeave() {
        val message = "pagePause>>>"
        if (message.isNotBlank()) {
            Timber.d(message)
        }
        // Duration is the current time minus the last enter: entered at 1,000,000 ms and left at
        // 1,045,000 ms reports 45,000 ms.
        if (lastResumeTime > 0) {
            pageTimer.trackProfileStayDuration(System.currentTimeMillis() - lastResumeTime)
        }
    }

    private fun trackPageEnter() {
        val message = "pageResume>>>"
        if (message.isNotBlank()) {
            Timber.d(message)
        }
        lastResumeTime = System.currentTimeMillis()
        // The header is refreshed on every enter, so changes made elsewhere show when the page
        // returns.
        updateUserInfo()

        PageExposureTracker.trackPageExposure(Page.profile)
        pageTimer.trackProfileExposure()

        // The adapter's fragments are walked by index with size and valueAt, and each child's
        // onResume is called directly so the children refresh along with this page.
        val fragments = pagerAdapter.fragments
        for (index in 0 until fragments.size()) {
            fragments.keyAt(index)
            val fragment = fragments.valueAt(index)
            fragment.onResume()
        }

        coinCountView?.updateCoinCount()
    }

    companion object {
        const val KEY_SHOW_BACK_ICON = "key_show_back_icon"
        /**
         * Defaults to an 8 dp margin and no back icon; the keys match the ones initView reads
         * back.
         */
        fun newInstance(
            marginBottom: Int = dp2Px(8),
            showBackIcon: Boolean = false
        ): MineFragment {
            return MineFragment().apply {
                arguments = Bundle().apply {
                    putInt("key_list_margin_bottom", marginBottom)
                    putBoolean(KEY_SHOW_BACK_ICON, showBackIcon)
                }
            }
        }
    }
}
