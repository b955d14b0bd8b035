// Stand-in for XUpdate's default update checker (shortened name rs.d), which is not served here: the
// check steps, for the app to extend; g() before the check, e() after the answer, c(reason) when no
// newer version was found.
package rs;

import com.xuexiang.xupdate.proxy.IUpdateChecker;

public class d implements IUpdateChecker {
    @Override
    public void g() {
    }

    @Override
    public void e() {
    }

    @Override
    public void c(Throwable reason) {
    }
}
