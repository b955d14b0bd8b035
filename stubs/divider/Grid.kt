// Stand-in for recycler-view-divider's Grid and Divider under the package name divider that the app's
// ui/divider/DividerInsets.kt imports: the stub classes in com.fondesa.recyclerviewdivider.
package divider

typealias GridLayout = com.fondesa.recyclerviewdivider.Grid
typealias Divider = com.fondesa.recyclerviewdivider.Divider
