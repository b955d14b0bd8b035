// Stand-in for the Volcengine device-security SDK entry (shortened name ms.bz.bd.c.Pgl.q0_2), which is not
// served here: initialisation is accepted, no host gets a signing callback (a(host) answers null, which
// the app's SdkManager.getWrapper passes on as "none"), and unregistering has nothing to remove.
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.util.Map;

public final class q0_2 {
    /** SDK state read by the app before each command; 1 once initialised. */
    public static int d;

    private q0_2() {
    }

    public static p0_2 a(String host) {
        return null;
    }

    public static boolean d(Context context, pblv config) {
        d = 1;
        return true;
    }

    public static void c(String host) {
    }

    /** Per-host request callback: headers to add for a request, and notifications. */
    public interface pgla {
        Map<String, String> a(String urlPath, byte[] body);

        void b(String urlPath);

        void c(String urlPath);

        void d(String syncDeviceId);

        void e(String urlPath);

        void f(int authLevel);

        String getToken();
    }
}
