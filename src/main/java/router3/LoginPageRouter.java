/*
 * Creates a new UserLoginService each time newInstance is called, regardless of context;
 * callMethod supports no method names and throws MethodNotFoundException for any name and
 * parameter array.
 */
package router3;

import android.content.Context;

import tb.RouteServiceFactory;

public class LoginPageRouter implements RouteServiceFactory {
    @Override
    public Object callMethod(Object context, String methodName, Object[] param) throws RouteServiceFactory.MethodNotFoundException {
        throw new RouteServiceFactory.MethodNotFoundException();
    }

    @Override
    public Object newInstance(Context context) {
        return new com.ixvatia.wanyu.ui.login.UserLoginService();
    }
}
