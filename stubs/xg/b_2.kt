// Stand-in for React Native's DefaultHardwareBackBtnHandler as the app's code names it (xg.b_2,
// invokeDefaultOnBackPressed shortened to C): the page host's own back handling, which the React
// host stand-in (com.facebook.react.a_2) calls when no page takes the back press.
package xg

interface b_2 {
    fun C()
}
