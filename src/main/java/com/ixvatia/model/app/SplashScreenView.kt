package com.ixvatia.model.app

import com.ixvatia.model.base.OperateLaunchObj

/**
 * 启屏界面
 */
data class SplashScreenView(
    val background: String? = "",
    val backgroundDark: String? = ""
) : OperateLaunchObj()
