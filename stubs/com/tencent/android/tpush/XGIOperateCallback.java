// Stand-in for Tencent TPNS push's XGIOperateCallback (com.tencent.android.tpush), which is not served here.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
