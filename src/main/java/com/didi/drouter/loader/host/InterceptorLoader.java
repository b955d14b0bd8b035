package com.didi.drouter.loader.host;

import com.didi.drouter.store.IRouterProxy;
import com.didi.drouter.store.MetaLoader;
import com.didi.drouter.store.RouterMeta;

import java.util.Map;

/**
 * DRouter's interceptor table for the app: the global MainTabInterceptor (priority 1), built
 * through its router3 factory. Left out while its classes are not in the build.
 */
public class InterceptorLoader extends MetaLoader {

    @Override
    @SuppressWarnings("unchecked")
    public void load(Map registry) {
        try {
            Class interceptor = Class.forName("com.ixvatia.common.router.MainTabInterceptor");
            IRouterProxy factory = (IRouterProxy) Class.forName("router3.CommonRouter").newInstance();
            registry.put(interceptor, RouterMeta.build(RouterMeta.INTERCEPTOR)
                    .assembleInterceptor(interceptor, factory, 1, true, 0));
        } catch (ReflectiveOperationException | LinkageError e) {
            // Not in this build.
        }
    }
}
