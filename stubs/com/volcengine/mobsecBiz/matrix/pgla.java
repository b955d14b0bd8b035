// Stand-in for the Volcengine device-security SDK command entry (com.volcengine.mobsecBiz.matrix, shortened
// name pgla), which is not served here: every command is accepted; none has a result (the state query
// answers null, which the app passes on).
package com.volcengine.mobsecBiz.matrix;

public final class pgla {
    private pgla() {
    }

    public static Object a(int command, int arg, long value, String text, Object extra) {
        return null;
    }
}
