/*
 * Wraps an SDK callback and passes every interface call, arguments and return value included,
 * straight to the wrapped instance, with no behavior of its own.
 */
package app.sdk.bridge;

import java.util.Map;

import ms.bz.bd.c.Pgl.p0_2;
import ms.bz.bd.c.Pgl.q0_2;

public final class ForwardingSdkCallback implements q0_2.pgla {
    public final q0_2.pgla delegate;

    public ForwardingSdkCallback(p0_2 callback) {
        // A p0_2 is accepted and stored through its q0_2.pgla interface type; a null argument
        // would fail on the first forwarded call.
        this.delegate = callback;
    }

    @Override
    public Map<String, String> a(String urlPath, byte[] body) {
        return this.delegate.a(urlPath, body);
    }

    @Override
    public void b(String urlPath) {
        this.delegate.b(urlPath);
    }

    @Override
    public void c(String urlPath) {
        this.delegate.c(urlPath);
    }

    @Override
    public void e(String urlPath) {
        this.delegate.e(urlPath);
    }

    @Override
    public String getToken() {
        return this.delegate.getToken();
    }

    @Override
    public void d(String syncDeviceId) {
        this.delegate.d(syncDeviceId);
    }

    @Override
    public void f(int authLevel) {
        this.delegate.f(authLevel);
    }
}
