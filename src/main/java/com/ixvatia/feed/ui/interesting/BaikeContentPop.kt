/*
 * Shows a bottom popup with the cover, title, subtitle and brief text fetched for baikeId. The
 * companion either opens InterestingTranslucentActivity or builds and shows the popup directly
 * through XPopup. The E() override looks up the views, wires a debounced refresh button and calls
 * loadBaike. loadBaike fetches on the IO dispatcher and updates the views on the main thread,
 * showing the no-data layout when the call fails.
 */
package com.ixvatia.feed.ui.interesting

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.BasePopupView
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.common.extfun.showErrorToast
import com.ixvatia.common.utils.BackgroundDrawables
import com.ixvatia.common.utils.ImageLoader
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ixvatia.feed.R
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.view.pop.BottomPopView
import feed.BaikeApi
import com.lxj.xpopup.XPopup as PopupHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.Navigator
import app.response.ServiceLocator
import app.ui.resources.DimenUtils
import app.util2.setGone as gone
import app.util2.show as visible

class BaikeContentPop(context: Context, val baikeId: String) : BottomPopView(context) {

    companion object : Navigator {
        /**
         * The soft keyboard is hidden only when context is an Activity; the entry then opens in
         * InterestingTranslucentActivity instead of a popup.
         */
        override fun open(context: Context, baikeId: String) {
            if (context is Activity) {
                KeyboardUtils.hideSoftInput(context)
            }
            InterestingTranslucentActivity.start(context, baikeId)
        }

        override fun openAsync(context: Context, baikeId: String): BasePopupView? {
            if (context is Activity) {
                KeyboardUtils.hideSoftInput(context)
            }
            // Each call builds a new BaikeContentPop, which is destroyed on dismiss. Its height is
            // capped at 440 dp, it is offset 20 dp, and the keyboard does not move it. The shown
            // popup is returned to the caller.
            return PopupHelper.Builder(context)
                .hasShadowBg(true)
                .shadowBgColor(Color.parseColor("#1A000000"))
                .isLightNavigationBar(true)
                .navigationBarColor(Color.WHITE)
                .isDestroyOnDismiss(true)
                .moveUpToKeyboard(false)
                .isViewMode(true)
                .maxHeight(DimenUtils.dp2px(440))
                .offsetY(DimenUtils.dp2px(20))
                .asCustom(BaikeContentPop(context, baikeId))
                .show()
        }
    }

    //数据API
    val api: BaikeApi = ServiceLocator.create(BaikeApi::class.java)

    /**
     * These references stay null until E() looks them up. Every use goes through ?., so an id
     * missing from the layout is skipped instead of crashing.
     */
    var img: ImageView? = null
    var title: TextView? = null
    var subTitle: TextView? = null
    var content: TextView? = null
    var layoutNoData: LinearLayout? = null
    var btnRefresh: Button? = null

    override fun E() {
        super.E()

        img = findViewById(R.id.ivCover)
        title = findViewById(R.id.title)
        subTitle = findViewById(R.id.subTitle)
        content = findViewById(R.id.content)
        layoutNoData = findViewById(R.id.layoutNoData)

        btnRefresh = findViewById(com.ixvatia.base.R.id.btnRefresh)
        btnRefresh?.let { button ->
            button.setOnClickListener {
                //600毫秒内防连续触击
                val lastClickTimeObj = button.getTag(com.ixvatia.base.R.id.id_tag_click)
                // The tag holds the time of the last accepted click, from elapsedRealtime. A click
                // counts only when no time is stored or more than 600 ms have passed. Example:
                // after a click accepted at 10,000 ms, a click at 10,400 gives 400 and is ignored.
                // One at 10,700 gives 700, so it reloads and stores 10,700. Ignored clicks do not
                // move the stored time.
                if (lastClickTimeObj == null || SystemClock.elapsedRealtime() - lastClickTimeObj.toString().toLong() > 600L) {
                    button.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                    loadBaike()
                }
            }
        }

        loadBaike()
    }

    fun loadBaike() {
        (context as? CommBindActivity<*>)?.showLoading()
        // The coroutine runs in the popup's lifecycleScope, so it is cancelled with that
        // lifecycle. Views are touched only after switching back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val resp = api.getBaike(baikeId)
            withContext(Dispatchers.Main) {
                (context as? CommBindActivity<*>)?.hideLoading()

                // Success hides the no-data layout even when isSuc() is false; in that case the
                // views keep their previous content.
                if (resp is ApiResult.Success) {
                    layoutNoData?.gone()

                    if (resp.body.isSuc()) {
                        //图片信息
                        val data = resp.body.data
                        // With no image URL, the title and subtitle drop their start margins to 0
                        // and the cover is hidden, so the text starts where the cover would sit.
                        if (data.img_url.isNullOrBlank()) {//图片为空

                            title?.let {
                                val params = it.layoutParams as ConstraintLayout.LayoutParams
                                params.marginStart = 0
                                it.layoutParams = params
                            }

                            subTitle?.let {
                                val params = it.layoutParams as ConstraintLayout.LayoutParams
                                params.marginStart = 0
                                it.layoutParams = params
                            }

                            img?.gone()
                        } else {
                            // The same 6 dp radius, converted to pixels, rounds both the
                            // placeholder and the loaded bitmap, so their corners match.
                            val radius = DimenUtils.dp2px(6)
                            img?.let {
                                ImageLoader.load(
                                    it,
                                    data.img_url,
                                    placeholder = BackgroundDrawables.createDefaultRoundedDrawable(radius.toFloat()),
                                    transformation = RoundedCorners(radius)
                                )
                            }
                        }
                        title?.text = data.title
                        subTitle?.text = data.sub_title
                        //内容
                        content?.text = data.brief
                    }
                } else {
                    // Any non-success result shows the no-data layout; only NetworkError also
                    // shows a toast.
                    layoutNoData?.visible()

                    if (resp is ApiResult.NetworkError) {
                        showErrorToast(StringUtils.getString(com.ixvatia.common.R.string.network_err_msg))
                    }
                }
            }
        }
    }

    /**
     * This is the layout whose ids E() looks up; btnRefresh's id comes from the base module's
     * resources.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_high_light_pop
    }
}
