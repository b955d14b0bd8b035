package com.ixvatia.core.react_native_bridge.action.actions

/**
 * The core actions a page can call by name (the key it passes to the message channel).
 */
enum class RnActionType(val key: String) {
    GET_ROOT_DIR("getRootDir"),
    DECOMPRESS("decompress"),
    SHOW_TOAST("toast"),
    SHOW_LOADING_TOAST("showLoadingToast"),
    HIDE_LOADING_TOAST("hideLoadingToast"),
    CLOSE_RN_CONTAINER("closeRnContainer"),
    GET_DEFAULT_VALUE("getDefaultValue"),
    SET_DEFAULT_VALUE("setDefaultValue"),
}
