package router3;

import android.content.Context;

import tb.RouteServiceFactory;

public class ChatUtilsRouter implements RouteServiceFactory {
    @Override
    public Object callMethod(Object context, String methodName, Object[] param) throws RouteServiceFactory.MethodNotFoundException {
        throw new RouteServiceFactory.MethodNotFoundException();
    }

    /**
     * Every call answers the one ChatQueryHelper; the context argument is never read here.
     */
    @Override
    public Object newInstance(Context context) {
        return com.ixvatia.chat.utils.ChatQueryHelper.INSTANCE;
    }
}
