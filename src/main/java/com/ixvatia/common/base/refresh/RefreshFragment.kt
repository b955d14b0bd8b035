/*
 * Base fragment for pull-to-refresh lists that turns each NetworkResult into view changes and
 * subclass hooks. bindRefreshLayout wires the layout's callbacks to onRefresh and onLoadMore. The
 * subclass feeds each result back through dealUiState, where a Success reaches onRefreshData or
 * onDataLoaded by way of dealResponse. Every settled outcome ends in loadDataFinish, which shows
 * the empty or content view according to getItems.
 */
package com.ixvatia.common.base.refresh

import androidx.viewbinding.ViewBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ixvatia.base.mvvm.CommBindFragment
import com.ixvatia.wanyu.data.BaseResponse
import app.util2.ToastUtils2
import app.response.NetworkResult
import vr.RefreshState

abstract class RefreshFragment<T : ViewBinding, K> : CommBindFragment<T>() {

    var refreshLayout: SmartRefreshLayout? = null
    /**
     * Shared by loadOnce and reload: it stays true until the first Loading state shows the
     * spinner.
     */
    private var firstLoad = true

    open fun checkNoData(isNoData: Boolean, showRefreshBtn: Boolean = true) {
        if (isNoData) {
            if (showRefreshBtn) {
                showEmpty(refreshClickListener = { reload() })
            } else {
                showEmpty()
            }
            refreshLayout?.l0(false)
        } else {
            showContent()
            refreshLayout?.l0(true)
        }
    }

    fun dealUiState(
        uiState: NetworkResult<BaseResponse<K>>,
        isHaveFeedCache: Boolean = false,
        showRefreshBtn: Boolean = true,
    ) {
        // Loading is skipped when cached feed items are already shown. An Error or a failed
        // Success forces showRefreshBtn to true, so an empty list then always offers reload.
        when (uiState) {
            is NetworkResult.Loading -> {
                if (isHaveFeedCache.not()) {
                    loadOnce()
                }
            }

            is NetworkResult.Success -> {
                // A missing or non-RefreshMode extra2 gives null, which counts as a refresh unless
                // the layout state is RefreshState.m.
                val isSucc = dealResponse(uiState.payload, uiState.extra2 as? RefreshMode)
                if (isSucc) {
                    loadDataFinish(showRefreshBtn, true, uiState.payload)
                } else {
                    loadDataFinish(true)
                }
            }

            is NetworkResult.Error -> {
                loadDataFinish(true)
            }
        }
    }

    abstract fun onRefresh()

    abstract fun onLoadMore()

    open fun bindRefreshLayout(refreshLayout: SmartRefreshLayout) {
        // Until this runs, refreshLayout is null and the refreshLayout?. calls elsewhere do
        // nothing.
        this.refreshLayout = refreshLayout.apply {
            b(false)
            o0 {
                onRefresh()
            }
            k0 {
                onLoadMore()
            }
            l0(false)
        }
    }

    abstract fun getItems(): List<Any>

    abstract fun onRefreshData(data: K)

    abstract fun onDataLoaded(data: K, refreshMode: RefreshMode?)

    open fun loadDataFinish(showRefreshBtn: Boolean = true, suc: Boolean = false, resp: BaseResponse<K>? = null) {
        refreshLayout?.B()
        hideLoading()
        // Emptiness is read after the data hooks have updated the items, so a page appended to a
        // non-empty list keeps the content shown.
        checkNoData(getItems().isEmpty(), showRefreshBtn)
    }

    /**
     * @return 请求结果是否成功
     */
    fun dealResponse(resp: BaseResponse<K>, refreshMode: RefreshMode?): Boolean {
        return if (resp.isSuc()) {
            // For example, refreshMode loadMore or autoLoadMore goes to onDataLoaded, while
            // refreshMode null with any other layout state goes to onRefreshData.
            if (refreshLayout?.getState() == RefreshState.m ||
                refreshMode == RefreshMode.loadMore ||
                refreshMode == RefreshMode.autoLoadMore
            ) {
                onDataLoaded(resp.data, refreshMode)
            } else {
                onRefreshData(resp.data)
            }
            true
        } else {
            // requireContext throws if the fragment is no longer attached when the failed response
            // arrives.
            ToastUtils2.show(requireContext(), resp.msg)
            false
        }
    }

    open fun reload() {
        // Resetting firstLoad lets the next Loading state show the spinner again.
        firstLoad = true
        showContent()
        onRefresh()
    }

    /** The bound layout, as the Mine lists ask for it. */
    @JvmName("refreshLayoutOrNull")
    fun getRefreshLayout(): SmartRefreshLayout? = refreshLayout

    fun loadOnce() {
        // Later Loading states leave the spinner off until reload resets the flag.
        if (firstLoad) {
            firstLoad = false
            showLoading()
        }
    }
}
