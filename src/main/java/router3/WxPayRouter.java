package router3;

import android.content.Context;

import com.ixvatia.core_third.pay.weixin.WeiXinPayImpl;

import tb.RouteServiceFactory;

public class WxPayRouter implements RouteServiceFactory {
    @Override
    public Object callMethod(Object context, String methodName, Object[] param) throws RouteServiceFactory.MethodNotFoundException {
        throw new RouteServiceFactory.MethodNotFoundException();
    }

    /**
     * Each call constructs a new WeiXinPayImpl (the WeChat pay service, WXPayImpl in its log lines); the passed context is ignored, even when null.
     */
    @Override
    public Object newInstance(Context context) {
        return new WeiXinPayImpl();
    }
}
