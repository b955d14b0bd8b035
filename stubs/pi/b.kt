// Stand-in for recycler-view-divider's DividerBuilder under the shortened name pi.b the app imports.
package pi

typealias b = com.fondesa.recyclerviewdivider.DividerBuilder

/** A divider builder for this context (the library's dividerBuilder(), shortened). */
fun android.content.Context.b(): b = com.fondesa.recyclerviewdivider.DividerBuilder(this)
