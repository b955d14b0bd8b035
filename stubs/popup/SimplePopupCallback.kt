// Stand-in for XPopup's SimpleCallback as the app imports it under popup.SimplePopupCallback: the
// shortened callback no.j_2, whose onDismiss (c) and onBackPressed (h) the app also overrides by these names.
package popup

import com.lxj.xpopup.core.BasePopupView
import no.j_2

open class SimplePopupCallback : j_2() {
    override fun c(popupView: BasePopupView?) {
        onDismiss(popupView)
    }

    override fun h(popupView: BasePopupView?): Boolean = onBackPressed(popupView)

    open fun onDismiss(view: BasePopupView?) {
    }

    open fun onBackPressed(view: BasePopupView?): Boolean = false
}
