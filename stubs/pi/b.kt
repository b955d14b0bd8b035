// Stand-in for recycler-view-divider's DividerBuilder under the shortened name pi.b the app imports.
package pi

typealias b = com.fondesa.recyclerviewdivider.DividerBuilder
