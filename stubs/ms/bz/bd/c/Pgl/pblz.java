// Stand-in for a Volcengine device-security SDK state holder (shortened name ms.bz.bd.c.Pgl.pblz), which
// is not served here.
package ms.bz.bd.c.Pgl;

public final class pblz {
    public static int b;

    private pblz() {
    }
}
