/*
 * Registers a ConnectivityManager callback for networks with internet capability and passes their
 * changes to the two lambdas given at construction. A gained network reaches onNetworkAvailable on
 * the main thread after 500 ms. A lost network reaches onNetworkLost at once.
 */
package com.ixvatia.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.annotation.RequiresPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NetworkCallbackRegistrar(
    private val context: Context,
    private val onNetworkAvailable: () -> Unit,
    private val onNetworkLost: () -> Unit,
) {

    // The first onAvailable right after registering is skipped when a network is already active
    private var firstCallback = true

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun watchNetwork() {
        // 获取系统的网络服务
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // 实例化系统的网络服务请求
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        // 调用该方法回调结果
        firstCallback = connectivityManager.activeNetwork != null
        connectivityManager.registerNetworkCallback(
            request,
            object : ConnectivityManager.NetworkCallback() {
                // 网络可用的回调
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    if (!firstCallback) {
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(500)
                            onNetworkAvailable()
                        }
                    } else {
                        // Clearing the flag means only that one initial report is skipped, and
                        // every later onAvailable is forwarded.
                        firstCallback = false
                    }
                }

                // 网络丢失的回调
                override fun onLost(network: Network) {
                    super.onLost(network)
                    // This runs on the ConnectivityManager callback thread, not the main thread,
                    // and has no delay.
                    onNetworkLost()
                }
            }
        )
    }
}
