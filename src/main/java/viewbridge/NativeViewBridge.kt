package viewbridge

import android.view.View
import bridge.NativeViewHolder
import com.ixvatia.reactnative.core.bridge.view.YSRNNativeView

/**
 * Mounts and updates the host app's native views inside an RN page.
 */
interface NativeViewBridge {
    fun createNativeView(url: String, ysrnNativeView: YSRNNativeView): NativeViewHolder?

    fun updateParams(params: Map<String, Any?>, view: View)
}
