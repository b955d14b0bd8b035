/*
 * Builds a new AnalyticsServiceImpl on every newInstance call and ignores the passed context;
 * name-based calls are not supported, since callMethod throws MethodNotFoundException whatever its
 * arguments.
 */
package router3;

import android.content.Context;

import tb.RouteServiceFactory;

public class AnalyticsApiRouter implements RouteServiceFactory {
    @Override
    public Object callMethod(Object context, String methodName, Object[] param) throws RouteServiceFactory.MethodNotFoundException {
        throw new RouteServiceFactory.MethodNotFoundException();
    }

    @Override
    public Object newInstance(Context context) {
        return new analytics2.AnalyticsServiceImpl();
    }
}
