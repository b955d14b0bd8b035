package permission

/**
 * The answer to PermissionRequester.requestPermissions: one grant result per permission, in the
 * order asked.
 */
interface PermissionResultListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}
