// Stand-in for a tab layout library's tab-select listener, under its shortened name li.b_2, written
// from the app's callers: a = a tab is selected, b = the selected tab is tapped again.
@file:Suppress("ClassName")

package li

interface b_2 {
    fun a(position: Int)
    fun b(position: Int)
}
