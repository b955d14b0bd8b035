// Stand-in for recycler-view-divider's Grid and Divider under the package name grid that the app's
// app/layout/divider/DividerVisibility.kt imports: the stub classes in com.fondesa.recyclerviewdivider.
package grid

typealias GridLayout = com.fondesa.recyclerviewdivider.Grid
typealias Divider = com.fondesa.recyclerviewdivider.Divider
