/*
 * Mutable settings read by DialogUtils2.createDialog: texts, up to two buttons, cancelability.
 */
package com.ixvatia.common.view

data class DialogBuilder(
    var title: CharSequence? = null,
    var content: CharSequence? = null,
    var firstBtn: DialogButton? = null,
    var secondBtn: DialogButton? = null,
    var cancelable: Boolean? = true
)
