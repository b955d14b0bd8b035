package com.ixvatia.wanyu.ui.mine

/** What a profile card list shows: the entries the user liked (praise) or saved (favorite). */
enum class ActionType {
    praise,
    favorite
}
