package com.ixvatia.wanyu.vip.data

import com.google.gson.annotations.SerializedName

/**
 * VIP 充值引导配置数据类
 */
data class VipRechargeGuideEntity(
    /**
     * 弹窗标题
     */
    @SerializedName("popup_title")
    val popupTitle: String,

    /**
     * 弹窗内容
     */
    @SerializedName("popup_content")
    val popupContent: String,

    /**
     * 确认按钮文本
     */
    @SerializedName("button_confirm_text")
    val buttonConfirmText: String,

    /**
     * 取消按钮文本
     */
    @SerializedName("button_cancel_text")
    val buttonCancelText: String,

    /**
     * VIP 开通页面 URL
     */
    @SerializedName("vip_open_url")
    val vipOpenUrl: String,

    /**
     * 广告规则配置
     */
    @SerializedName("ad_rules")
    val adRules: Map<String, AdRule>,
)
