package com.ixvatia.wanyu.ui.mine

/** One row of [AgentActionPopup]: an [id] the caller tells apart, its title and icon. */
data class AgentAction(
    val id: Int,
    val titleRes: Int,
    val iconRes: Int,
)
