package com.dallavan.pool.utils

import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import com.dallavan.pool.core.common.log.logD

@StabilityInferred(parameters = 1)
object UriBuilder {

    // Builds a route with each path parameter URI-encoded.
    fun buildEncodedRoute(baseRoute: String, vararg params: String): String = buildString {
        append(baseRoute)
        // Uri.encode also escapes "/", so "a/b" stays one segment as "a%2Fb".
        params.forEach { append("/").append(Uri.encode(it)) }
    }

    // path 参数 path 类参数
    // query 参数 key=value 键值数对
    fun buildRouthUri(
        routh: String,
        requiredParam: List<String>? = null,
        optionalParamMap: Map<String, String>? = null,
    ): Uri {
        val builder = Uri.Builder()
        // The route is appended unencoded, each required param is encoded once, and
        // appendQueryParameter encodes query keys and values itself.
        with(builder) {
            scheme("android-app")
            authority("androidx.navigation")
            // 路由、页面构造
            routh.let { appendEncodedPath(it) }
            // 必选参数，参数 path 类行参数,有序列表
            requiredParam?.forEachIndexed { _, param ->
                appendEncodedPath(Uri.encode(param))
            }
            // option 参数，可选参数，参数 query 类行参数
            optionalParamMap?.keys?.forEach { key ->
                builder.appendQueryParameter(key, optionalParamMap[key])
            }
        }
        logD("TEST->buildRouthUri Uri = " + builder.build())
        return builder.build()
    }

    // 构建 Nav-Compose 的路由字符串
    // params：参数 route 类配置参数，例如：'protocol/{id}' 中的 'id'
    // query：参数 query 类配置的参数，以 key=value 形式拼接
    fun buildEncodedRoute(
        baseRoute: String,
        params: List<String> = emptyList(),
        query: Map<String, String> = emptyMap()
    ): String {
        val builder = StringBuilder(baseRoute)

        // 参数 path 类参数
        //  1、参数类型：仅支持 String，其他类行需要内部进行 Uri.encode(String) 转换
        //  2、参数顺序：必须与 routeTemplate 中定义的顺序一致，以确保正确性
        params.forEach { param ->
            builder.append("/").append(Uri.encode(param))
        }
        val routeWithParams = builder.toString()
        // 参数 query 类参数
        if (query.isEmpty()) {
            // With no query entries, the route gets no trailing "?".
            return routeWithParams
        }
        // Keys are appended raw and must already be URL-safe. For example, {"id" to "a b"} gives
        // "?id=a%20b".
        val queryString = query.entries.joinToString("&") { (key, value) ->
            "$key=${Uri.encode(value)}" // key 不做编码
        }
        return "$routeWithParams?$queryString"
    }
}
