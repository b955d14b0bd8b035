/*
 * Supplies no-op defaults for the tracing, debug and page-load calls, and a null HTTP client, so
 * implementers override only what they support.
 */
package apm.service

import okhttp3.OkHttpClient

interface ApmBridgeExt : ApmBridge {
    override fun buildHttpClient(build: OkHttpClient.Builder): OkHttpClient? = null

    override fun enablePageLoad() = Unit

    override fun onActivityTrace(name: String, phase: String, debug: Boolean) = Unit

    override fun onCreateTrace(debug: Boolean) = Unit

    override fun setDebug(debug: Boolean) = Unit
}
