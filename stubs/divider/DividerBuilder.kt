// Stand-in for recycler-view-divider's builder step that the app reaches as divider.DividerBuilder:
// withSize(itemDecoration, dividerSizePx) rebuilds a decoration with the given divider size in px.
package divider

import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration

object DividerBuilder {
    @JvmStatic
    fun withSize(itemDecoration: BaseDividerItemDecoration, dividerSizePx: Int): SizedBuilder =
        SizedBuilder(itemDecoration, dividerSizePx)

    class SizedBuilder internal constructor(
        private val itemDecoration: BaseDividerItemDecoration,
        private val dividerSizePx: Int,
    ) {
        fun build(): BaseDividerItemDecoration = itemDecoration.resized(dividerSizePx)
    }
}
