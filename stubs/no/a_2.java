// Stand-in for XPopup's OnCancelListener (com.lxj.xpopup.interfaces), under the shortened name no.a_2.
package no;

public interface a_2 {
    void onCancel();
}
