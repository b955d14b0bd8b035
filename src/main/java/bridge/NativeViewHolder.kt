package bridge

/**
 * A native view the host app mounts inside an RN page (see NativeBridge.createNativeView); the
 * page updates it with new props.
 */
interface NativeViewHolder {
    fun updateParams(params: Map<String, Any?>)
}
