// Stand-in for the Volcengine device-security SDK's per-host callback type (shortened name
// ms.bz.bd.c.Pgl.p0_2), which is not served here.
package ms.bz.bd.c.Pgl;

public interface p0_2 extends q0_2.pgla {
}
