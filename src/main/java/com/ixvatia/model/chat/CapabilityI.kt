/*
 * Common contract for selectable capabilities: an id, display text and icons, a mutable selected
 * flag set through setSelected, and flags for login, phone binding and tips.
 */
package com.ixvatia.model.chat

interface CapabilityI {
    /**
     * 功能ID
     */
    fun id(): String?

    /**
     * 功能名称
     */
    fun name(): String?

    /**
     * 功能描述
     */
    fun description(): String?

    /**
     * 是否选中
     */
    fun isSelected(): Boolean

    /**
     * 功能图标
     */
    fun icon(): String?

    /**
     * 选中图标
     */
    fun selectedIcon(): String?

    /**
     * 功能标签
     */
    fun label(): String?

    /**
     * 功能标签图标
     */
    fun labelIcon(): String?

    /**
     * 是否需要登录
     */
    fun needLogin(): Boolean

    /**
     * 是否需要绑定手机号
     */
    fun needBindPhone(): Boolean

    /**
     * 是否需要提示
     */
    fun needTips(): Boolean?

    /**
     * 设置选中
     */
    fun setSelected(isSelected: Boolean)

    /**
     * Defaults to false; BotModel overrides it to return true.
     */
    fun isBotModel(): Boolean = false
}
