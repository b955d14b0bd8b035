// Shortened name of DRouter's IRouterProxy (com.didi.drouter.store.IRouterProxy, served): the
// router3 factories implement it, and DRouter builds services through them. MethodNotFoundException
// is its RemoteMethodMatchException.
package tb;

import com.didi.drouter.store.IRouterProxy;

public interface RouteServiceFactory extends IRouterProxy {

    class MethodNotFoundException extends IRouterProxy.RemoteMethodMatchException {
    }
}
