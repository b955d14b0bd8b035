// Stand-in for XPopup's OnInputConfirmListener (com.lxj.xpopup.interfaces), under the shortened name no.g:
// receives the text typed into an InputConfirmPopupView.
package no;

public interface g {
    void onConfirm(String text);
}
