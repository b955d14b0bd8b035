// Stand-in for XUpdate's update-check callbacks (com.xuexiang.xupdate.proxy), which are not served here:
// g() before the check, e() after the answer, c(reason) when there is no newer version.
package com.xuexiang.xupdate.proxy;

public interface IUpdateChecker {
    void g();

    void e();

    void c(Throwable reason);
}
