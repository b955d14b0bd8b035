/*
 * A route factory whose newInstance returns a fresh TtsListener on each call; callMethod supports
 * no methods and always throws MethodNotFoundException.
 */
package router3;

import android.content.Context;

import tb.RouteServiceFactory;

public class TtsRouter implements RouteServiceFactory {
    @Override
    public Object callMethod(Object context, String methodName, Object[] param) throws RouteServiceFactory.MethodNotFoundException {
        throw new RouteServiceFactory.MethodNotFoundException();
    }

    @Override
    public Object newInstance(Context context) {
        return new com.ixvatia.speech.tts.TtsListener();
    }
}
