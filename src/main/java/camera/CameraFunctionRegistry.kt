package camera

/**
 * The camera functions (key and name) that the camera page offers; the React Native camera page
 * reads them through the host config "cameraFunctionType".
 */
object CameraFunctionRegistry {

    class FunctionType(val key: String, val name: String)

    @Volatile
    private var functionTypes: List<FunctionType> = emptyList()

    fun setFunctionTypes(types: List<FunctionType>) {
        functionTypes = types.toList()
    }

    fun getFunctionTypes(): List<FunctionType> = functionTypes
}
