// Stand-in for SmartRefreshLayout's RefreshState under its second shortened name, vr.b_2: the same enum.
package vr

typealias b_2 = RefreshState
