package router3;

import android.content.Context;

import com.ixvatia.wenxiaobai.wxapi.pay.WXPayImpl;

import tb.RouteServiceFactory;

public class WxPayRouter implements RouteServiceFactory {
    @Override
    public Object callMethod(Object context, String methodName, Object[] param) throws RouteServiceFactory.MethodNotFoundException {
        throw new RouteServiceFactory.MethodNotFoundException();
    }

    /**
     * Each call constructs a new WXPayImpl; the passed context is ignored, even when null.
     */
    @Override
    public Object newInstance(Context context) {
        return new WXPayImpl();
    }
}
