package com.ixvatia.model.app

import com.ixvatia.model.base.OperateLaunchObj

/**
 * @Description: Feeds 联动主页 Title
 */
data class FeedHomeTitle(
    val title: String? = ""
) : OperateLaunchObj()
