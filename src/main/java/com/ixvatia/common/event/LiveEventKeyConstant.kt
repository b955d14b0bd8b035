/*
 * String keys for event channels, such as BOT_ADD_STATUS_CHANGE used by LiveEventBotAddedChange.
 * Senders and observers match on the string value, so each value must stay distinct from the
 * others and unchanged for both sides.
 */
package com.ixvatia.common.event

object LiveEventKeyConstant {
    const val LOGIN_SCU_EVENT = "login_scu_event"
    const val LOGIN_INFO_EVENT = "login_Info_event"
    const val LOGIN_ACCOUNT_BIND_SCU_EVENT = "account_bind_scu_event"
    const val CHAT_FINISH_FROM_MAIN = "chat_finish_from_main"
    /**
     * The value does not follow the constant's name, so code must refer to the constant rather
     * than retype a string derived from that name.
     */
    const val CHAT_FINISH_FROM_CONVERSATIONS = "refresh_conversation_list"
    const val CHAT_MODIFY_FONT_SIZE = "chat_modify_font_size"
    const val CHAT_WB_DATA_EVENT = "chat_wb_data_event"

    const val PRIVACY_SWITCH_STATUS = "privacy_status_event"//隐私开关状态
    const val TOPIC_SUBSCRIBE_EVENT = "topic_subscribe_event"//topic 订阅

    //phone-login
    const val phoneLoginEvent="phone_login_event"

    //微信-login
    const val wechatLoginEvent="wechat_login_event"

    //google-login
    const val googleLoginEvent="google_login_event"

    //微信支付相关
    const val wechatPayEvent="wechat_pay_event"

    //回流-全量(已登陆未充值)用户订阅意向流程
    const val FULL_LOGIN_PROCESS = "full_login_process"

    //会话首页-bot列表刷新
    const val HOME_BOT_REFRESH = "chat_home_bot_refresh"

    //刷新bot列表
    const val REFRESH_AGENT_LIST = "refresh_agent_list"

    //BOT成功添加从列表移除
    const val BOT_ADD_STATUS_CHANGE = "bot_add_status_change"

    /**
     * 打开订阅弹窗-选择套餐成功后拍照
     * t_membership_pop_rn
     */
    const val CHAT_MEMBERSHIP_POP_RN_RESULT = "chat_wallet_membership_pop_rn_result"

    /**
     * 打开摄像头-拍照
     * t_capability_camera
     */
    const val CHAT_CAPABILITY_CAMERA_RN_RESULT = "chat_capability_camera_rn_result"
}
