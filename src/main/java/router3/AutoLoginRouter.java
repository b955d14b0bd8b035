/*
 * A service factory for the route table: newInstance builds a new PhoneAuthLoginService on every
 * call, while callMethod answers no method name.
 */
package router3;

import android.content.Context;

import tb.RouteServiceFactory;

/** Builds the password-free login service (AutoLoginService) for the service table. */
public class AutoLoginRouter implements RouteServiceFactory {
    @Override
    public Object callMethod(Object context, String methodName, Object[] param) throws RouteServiceFactory.MethodNotFoundException {
        // Every method name fails here, so callers only get this service through newInstance.
        throw new RouteServiceFactory.MethodNotFoundException();
    }

    @Override
    public Object newInstance(Context context) {
        return new com.ixvatia.wanyu.ui.login.PhoneAuthLoginService();
    }
}
