/*
 * Draws a lock overlay with per-level title, description, button text, colours and jump link taken
 * from the remote config key vip_mask_config, falling back to string resources. bind stores the
 * level and card id, then fills each view from getMaskConfig or the defaults. setVipListener wires
 * the unlock button, whose click reports the level and id stored at click time, so bind should run
 * before taps. Touch handling lets touches on the button pass and claims touches more than 120dp
 * below the top of the view.
 */
package com.ixvatia.wanyu.vip

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvatia.common.R
import com.ixvatia.wanyu.vip.data.UserTypeEnum
import app.config3.RemoteConfig
import text.TextFormatter

/**
 * VIP锁定界面组件，用于显示VIP权限不足时的锁定界面
 * 支持从远程配置加载不同等级的锁定界面内容，包括标题、描述等
 */
class VipLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * VIP锁定事件监听器
     */
    interface VipLockListener {
        /**
         * 解锁按钮点击事件
         * @param jumpUrl 跳转链接
         * @param currentId 当前卡片ID
         * @param currentLevel 当前用户等级
         */
        fun onUnlockClick(context: Context, jumpUrl: String?, currentId: String, currentLevel: Int)

        /**
         * @param currentId 当前卡片ID
         * @param currentLevel 当前用户等级
         */
        fun onMaskClick(currentId: String, currentLevel: Int)
    }

    /**
     * Null until setVipListener; unbindListener sets it back to null.
     */
    private var listener: VipLockListener? = null
    /**
     * Stays 0 and "" below until bind runs.
     */
    private var currentLevel: Int = 0
    private var currentId: String = ""

    // UI组件
    private val btnUnlock: TextView by lazy { findViewById(R.id.btnUnlock) }
    private val tvTitle: TextView by lazy { findViewById(R.id.tvTitle) }
    private val tvSubtitle: TextView by lazy { findViewById(R.id.tvSubtitle) }
    private val vipIcon: ImageView by lazy { findViewById(R.id.vipIcon) }

    /**
     * Key read by the vipMaskConfig getter, which fetches and parses again on every access. A
     * value that is not a non-empty String yields an empty map, so each lookup returns null and
     * bind uses the defaults.
     */
    private val maskConfigKey = "vip_mask_config"
    
    // 蒙层配置读取
    private val vipMaskConfig: Map<Int, VipMaskConfig> get() = (RemoteConfig.getRawConfig(maskConfigKey) as? String)
        ?.takeIf { it.isNotEmpty() }
        ?.let { parseMaskConfigs(it) }
        .orEmpty()

    /**
     * Inflation attaches the layout to this view, which the lazy findViewById fields rely on when
     * first read.
     */
    init {
        // 初始化视图
        LayoutInflater.from(context).inflate(R.layout.vip_lock_view, this, true)

        // 设置默认点击监听，阻止事件穿透
        setClickable(true)
        setFocusable(true)
    }

    /**
     * VIP蒙版配置数据类
     */
    data class VipMaskConfig(
        val title: String,
        val desc: String,
        val button: String,
        val buttonTextColor: String,
        val themeColor: String,
        val buttonJumpLink: String
    )

    /**
     * 配置解析内部类
     */
    private class MaskConfigTypeToken : TypeToken<Map<Int, VipMaskConfig>>()

    /**
     * 从远程配置获取VIP蒙层配置
     */
    fun getMaskConfig(level: Int): VipMaskConfig? = vipMaskConfig[level]

    fun getVipListener(): VipLockListener? = listener

    /**
     * 设置VIP锁定监听器
     */
    fun setVipListener(listener: VipLockListener) {
        // The click handler reads this.listener when it fires, so clearing the field in
        // unbindListener also silences it.
        this.listener = listener

        // 设置按钮点击事件
        btnUnlock.setOnClickListener {
            // The jump link is looked up from remote config on each click and is null when the
            // level has no entry.
            this.listener?.onUnlockClick(
                context,
                getMaskConfig(currentLevel)?.buttonJumpLink,
                currentId,
                currentLevel
            )
        }
    }

    /**
     * 根据用户等级和卡片ID绑定数据到视图
     * @param level 用户VIP等级
     * @param cardId 卡片标识
     */
    fun bind(level: Int, cardId: String) {
        currentLevel = level
        currentId = cardId

        // 获取对应等级的配置
        val config = getMaskConfig(level)

        // 计算默认值
        val userType = UserTypeEnum.fromType(level)?.name.orEmpty()
        // NORMAL, or a level unknown to UserTypeEnum, gives an empty name, so the formatted title
        // and button text carry no level name.
        val defaultLevelName = if (userType == "NORMAL") "" else userType
        val defaultTitle = StringUtils.format(
            StringUtils.getString(R.string.vip_unlock_title),
            defaultLevelName
        )
        val defaultDesc = StringUtils.getString(R.string.vip_lock_tips)
        val defaultButton = StringUtils.format(
            StringUtils.getString(R.string.vip_unlock_btn),
            defaultLevelName
        )

        // 设置标题
        tvTitle.text = TextFormatter.format(config?.title ?: defaultTitle)

        // 设置图标和按钮颜色
        config?.let {
            // When a config exists, its themeColor tints the icon and replaces the button
            // background with a rounded fill. Without a config, neither is changed here.
            it.themeColor?.let { themeColor ->
                val colorInt = Color.parseColor(themeColor)
                vipIcon.imageTintList = ColorStateList.valueOf(colorInt)
                btnUnlock.background = createRoundedBackground(
                    color = colorInt
                )
            }
        }


        // 设置描述
        tvSubtitle.text = TextFormatter.format(config?.desc ?: defaultDesc)

        // 设置按钮文字
        btnUnlock.text = TextFormatter.format(config?.button ?: defaultButton)

        // 设置按钮文字颜色
        config?.let { itg ->
            itg.buttonTextColor?.let {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for anything it cannot parse.
                btnUnlock.setTextColor(Color.parseColor(it))
            }
        }
    }


    /**
     * 解绑监听器
     */
    fun unbindListener() {
        // Clears both the field and the button handler, so setVipListener must be called again to
        // restore clicks.
        listener = null
        btnUnlock.setOnClickListener(null)
    }

    /**
     * 拦截触摸事件，未点击按钮时消费事件阻止向下传递（120dp范围除外）
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        // 120 times density, truncated to Int; at density 2.75 this is 330px.
        val thresholdPx = 120.dp()
        val btnRect = Rect()
        btnUnlock.getGlobalVisibleRect(btnRect)
        
        // rawX and rawY are screen coordinates, matching the global rect, so a touch on the button
        // is never intercepted.
        if (btnRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
            return false
        }
        
        // ev.y is relative to this view. With a 330px threshold, a touch at y=200 returns false,
        // while one at y=400 outside the button is intercepted.
        return ev.y > thresholdPx
    }

    /**
     * 处理触摸事件，同样根据按钮位置决定是否消费事件
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Uses the same test as onInterceptTouchEvent, so an intercepted touch is also consumed
        // here, while touches in the top 120dp return false.
        if (event == null) return false
        val thresholdPx = 120.dp()
        val btnRect = Rect()
        btnUnlock.getGlobalVisibleRect(btnRect)
        
        if (btnRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
            return false
        }
        
        return event.y > thresholdPx
    }

    /**
     * 创建圆角背景
     */
    fun createRoundedBackground(color: Int, cornerRadiusDp: Float = 50f): GradientDrawable {
        // The radius uses system display metrics, unlike Int.dp, which uses this view's resources;
        // the 50dp default becomes 150px at density 3.
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            cornerRadius =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    cornerRadiusDp,
                    Resources.getSystem().displayMetrics)
        }
    }

    // 扩展方法：dp 转 px
    fun Int.dp(): Int =
        (this * resources.displayMetrics.density).toInt()

    // JSON解析函数
    fun parseMaskConfigs(json: String): Map<Int, VipMaskConfig> {
        // The TypeToken makes Gson turn JSON object keys such as "1" into Int keys. A
        // JsonSyntaxException from malformed JSON propagates out through the vipMaskConfig getter
        // into getMaskConfig and bind.
        return Gson().fromJson(json, MaskConfigTypeToken().type)
    }

    // 解析颜色值
    fun parseColor(colorString: String): Int = Color.parseColor(colorString)

}
