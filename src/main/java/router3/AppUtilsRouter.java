/*
 * Despite the router's name, newInstance constructs a CaptchaServiceImpl, new on each call and
 * regardless of context, while callMethod throws MethodNotFoundException for every request it
 * receives.
 */
package router3;

import android.content.Context;

import tb.RouteServiceFactory;

public class AppUtilsRouter implements RouteServiceFactory {
    @Override
    public Object callMethod(Object context, String methodName, Object[] param) throws RouteServiceFactory.MethodNotFoundException {
        throw new RouteServiceFactory.MethodNotFoundException();
    }

    @Override
    public Object newInstance(Context context) {
        return new com.ixvatia.wanyu.utils.CaptchaServiceImpl();
    }
}
