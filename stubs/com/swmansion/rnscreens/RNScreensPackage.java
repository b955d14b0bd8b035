// Stand-in for the React Native package of react-native-screens (com.swmansion.rnscreens.RNScreensPackage), which lives only as an npm package.
// It is a ReactPackage (react-android) with no native modules and no view managers, since no module of it
// exists here; the app only lists it among the packages its React Native host starts with.
package com.swmansion.rnscreens;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNScreensPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
