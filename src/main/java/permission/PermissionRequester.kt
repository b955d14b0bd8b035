package permission

/**
 * A screen that can ask for runtime permissions on behalf of code it hosts (an RN page's native
 * modules); the answer comes back through the listener.
 */
interface PermissionRequester {
    fun requestPermissions(permissions: Array<String>?, requestCode: Int, listener: PermissionResultListener?)
}
