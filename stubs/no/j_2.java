// Stand-in for XPopup's SimpleCallback (com.lxj.xpopup.interfaces), under the shortened name no.j_2 that
// the app imports, with its shortened member names (read from the app's overrides):
// a = beforeDismiss, b = beforeShow, c = onDismiss, d = onShow, e = onClickOutside,
// f = onCreated, g = onKeyBoardStateChanged, h = onBackPressed (true consumes the back press).
package no;

import com.lxj.xpopup.core.BasePopupView;

public class j_2 {
    public void a(BasePopupView popupView) {
    }

    public void b(BasePopupView popupView) {
    }

    public void c(BasePopupView popupView) {
    }

    public void d(BasePopupView popupView) {
    }

    public void e(BasePopupView popupView) {
    }

    public void f(BasePopupView popupView) {
    }

    public void g(BasePopupView popupView, int height) {
    }

    public boolean h(BasePopupView popupView) {
        return false;
    }
}
