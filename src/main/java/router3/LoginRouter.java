/*
 * Returns a fresh LoginHelperService from every newInstance call with the context left unread;
 * by-name dispatch is absent because callMethod always throws MethodNotFoundException.
 */
package router3;

import android.content.Context;

import tb.RouteServiceFactory;

public class LoginRouter implements RouteServiceFactory {
    @Override
    public Object callMethod(Object context, String methodName, Object[] param) throws RouteServiceFactory.MethodNotFoundException {
        throw new RouteServiceFactory.MethodNotFoundException();
    }

    @Override
    public Object newInstance(Context context) {
        return new com.ixvatia.wanyu.ui.login.LoginHelperService();
    }
}
