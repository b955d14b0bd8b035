/*
 * Builds a Retrofit instance from the shared provider's setup, but with its Gson converters
 * swapped for one built on SseEventGson.gson.
 */
package app.api

import app.response.RetrofitProvider
import com.ixvatia.sse.data.SseEventGson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit实例工厂类
 *
 * @description 基于公共Retrofit实例创建新实例，并将Gson转换器替换为SSE事件专用的Gson
 *
 */
object RetrofitFactory {

    /**
     * 创建配置好的Retrofit实例
     *
     * @return 配置完成的Retrofit实例
     */
    fun createRetrofit(): Retrofit {
        val retrofitBuilder = RetrofitProvider.getRetrofit().newBuilder()

        val converterFactories = retrofitBuilder.converterFactories()

        val iterator = converterFactories.iterator()

        // 移除已有的Gson转换器
        while (iterator.hasNext()) {
            val factory = iterator.next()
            // Retrofit uses the first converter that accepts a type, and a Gson converter accepts
            // any type, so a leftover one would shadow the new Gson.
            if (factory is GsonConverterFactory) {
                iterator.remove()
            }
        }

        val retrofit = retrofitBuilder
            .addConverterFactory(GsonConverterFactory.create(SseEventGson.gson))
            .build()

        return retrofit
    }
}
