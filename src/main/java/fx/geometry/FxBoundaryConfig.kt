/*
 * Mutable bounds for width and height, each zero by default.
 */
package fx.geometry

data class FxBoundaryConfig(
    var minW: Float = 0f,
    var maxW: Float = 0f,
    var minH: Float = 0f,
    var maxH: Float = 0f
) {
    /**
     * Overwrites all four fields in place and returns this for chaining, unlike copy(), which
     * builds a new object.
     */
    fun copyFrom(other: FxBoundaryConfig): FxBoundaryConfig {
        minW = other.minW
        maxW = other.maxW
        minH = other.minH
        maxH = other.maxH
        return this
    }
}
