// Stand-in for a React Native community package that the app lists in RnInfo under the shortened name gr.b_2;
// such packages live only as npm packages.
// It is a ReactPackage (react-android) with no native modules and no view managers, since no module of it
// exists here; the app only lists it among the packages its React Native host starts with.
package gr;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class b_2 implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
