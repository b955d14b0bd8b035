/*
 * Supplies a newly constructed AppSettings from newInstance, with the context left unread, and
 * rejects every by-name invocation because callMethod unconditionally throws
 * MethodNotFoundException.
 */
package router3;

import android.content.Context;

import tb.RouteServiceFactory;

public class AppSettingsRouter implements RouteServiceFactory {
    @Override
    public Object callMethod(Object context, String methodName, Object[] param) throws RouteServiceFactory.MethodNotFoundException {
        throw new RouteServiceFactory.MethodNotFoundException();
    }

    @Override
    public Object newInstance(Context context) {
        return new app.intent.AppSettings();
    }
}
