/*
 * Builds a new MainTabInterceptor on each newInstance call; unlike its sibling routers, callMethod
 * throws nothing and simply returns null for any name.
 */
package router3;

import android.content.Context;

import tb.RouteServiceFactory;

public class CommonRouter implements RouteServiceFactory {
    @Override
    public Object callMethod(Object context, String methodName, Object[] param) {
        return null;
    }

    @Override
    public Object newInstance(Context context) {
        return new com.ixvatia.common.router.MainTabInterceptor();
    }
}
