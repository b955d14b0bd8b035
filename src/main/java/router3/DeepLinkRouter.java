/*
 * Supplies a new DeepLinkServiceImpl each time newInstance runs, with no use of the context;
 * callMethod throws MethodNotFoundException for any requested method, so there is no dispatch.
 */
package router3;

import android.content.Context;

import tb.RouteServiceFactory;

public class DeepLinkRouter implements RouteServiceFactory {
    @Override
    public Object callMethod(Object context, String methodName, Object[] param) throws RouteServiceFactory.MethodNotFoundException {
        throw new RouteServiceFactory.MethodNotFoundException();
    }

    @Override
    public Object newInstance(Context context) {
        return new app.deeplink.DeepLinkServiceImpl();
    }
}
