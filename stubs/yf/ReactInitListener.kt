// Stand-in for React Native's ReactInstanceEventListener as the app's code names it (package yf,
// member onInitialized): told when the host's React context is ready. See com.facebook.react.a_2.
package yf

import com.facebook.react.bridge.ReactContext

interface ReactInitListener {
    fun onInitialized(context: ReactContext)
}
