package com.ixvatia.common.base.refresh

/** Why a list page loads: a refresh, a load-more the user pulled, or one started by scrolling near the end. */
enum class RefreshMode {
    refresh,
    loadMore,
    autoLoadMore,
}
