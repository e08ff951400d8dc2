/*
 * Wraps a DRouter Request behind many synonymous setter and starter names. Every setter returns
 * the same builder for chaining and writes straight into request; every starter calls
 * request.start. The constructor is private, so instances come from build, its companion aliases
 * or the String extensions, all of which call DRouter.build(path).
 */
package com.dallavan.pool.router

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.Request
import java.io.Serializable

/**
 * The verbs callers use on a DRouter route that [Request] itself lacks (withString, withInt,
 * navigate, go, navigation, ...). Each one puts its value into the wrapped [request] or starts
 * it; `DRouter.build(path)` does the routing.
 */
class RouteBuilder private constructor(val request: Request) {

    fun putExtra(key: String, value: String?) = apply { request.putExtra(key, value) }

    fun putExtra(key: String, value: Int) = apply { request.putExtra(key, value) }

    fun putExtra(key: String, value: Long) = apply { request.putExtra(key, value) }

    fun putExtra(key: String, value: Boolean) = apply { request.putExtra(key, value) }

    fun putExtra(key: String, value: Parcelable?) = apply { request.putExtra(key, value) }

    fun putExtra(key: String, value: Serializable?) = apply { request.putExtra(key, value) }

    fun putString(key: String, value: String?) = putExtra(key, value)

    fun putInt(key: String, value: Int) = putExtra(key, value)

    fun putBoolean(key: String, value: Boolean) = putExtra(key, value)

    /**
     * putValue, withParam, param and with all go through put, which picks the overload from the
     * runtime type.
     */
    fun putValue(key: String, value: Any?) = put(key, value)

    fun withString(key: String, value: String?) = putExtra(key, value)

    fun withInt(key: String, value: Int) = putExtra(key, value)

    fun withBoolean(key: String, value: Boolean) = putExtra(key, value)

    fun withParcelable(key: String, value: Parcelable?) = putExtra(key, value)

    fun withSerializable(key: String, value: Serializable?) = putExtra(key, value)

    /**
     * withStringList is an alias for this and reaches the same putStringArrayList call.
     */
    fun withStringArrayList(key: String, value: ArrayList<String>?) =
        apply { request.putStringArrayList(key, value) }

    fun withStringList(key: String, value: ArrayList<String>?) = withStringArrayList(key, value)

    /**
     * A null bundle is skipped instead of being passed to putExtras.
     */
    fun withBundle(bundle: Bundle?) = apply { if (bundle != null) request.putExtras(bundle) }

    fun withParam(key: String, value: Any?) = put(key, value)

    fun param(key: String, value: Any?) = put(key, value)

    fun with(key: String, value: Any?) = put(key, value)

    /** Puts [value] under the putExtra overload of its runtime type. */
    fun put(key: String, value: Any?) = apply {
        // Branch order matters. Bundle is tested before Parcelable because a Bundle is itself
        // Parcelable, and Parcelable comes before Serializable, so an object that is both goes in
        // as Parcelable. For example, put("id", 5L) takes the Long branch.
        when (value) {
            // The cast only selects the String overload so that a null value can be passed at all.
            null -> request.putExtra(key, null as String?)
            is String -> request.putExtra(key, value)
            is Int -> request.putExtra(key, value)
            is Long -> request.putExtra(key, value)
            is Boolean -> request.putExtra(key, value)
            is Double -> request.putExtra(key, value)
            is Float -> request.putExtra(key, value)
            is Bundle -> request.putExtra(key, value)
            is Parcelable -> request.putExtra(key, value)
            is Serializable -> request.putExtra(key, value)
            else -> throw IllegalArgumentException("Unsupported extra type for $key: ${value.javaClass}")
        }
    }

    /**
     * Every starter returns whatever Request.start returns; the versions without a parameter start
     * without a Context.
     */
    fun start() = request.start()

    fun start(context: Context?) = request.start(context)

    fun navigate() = request.start()

    fun navigate(context: Context?) = request.start(context)

    fun navigation() = request.start()

    fun go() = request.start()

    fun route() = request.start()

    companion object {
        @JvmStatic
        fun build(path: String) = RouteBuilder(DRouter.build(path))

        @JvmStatic
        fun of(path: String) = build(path)

        @JvmStatic
        fun create(path: String) = build(path)

        @JvmStatic
        fun route(path: String) = build(path)

        @JvmStatic
        fun with(path: String) = build(path)

        @JvmStatic
        fun from(path: String) = build(path)

        @JvmStatic
        fun path(path: String) = build(path)

        @JvmStatic
        fun open(path: String) = build(path)
    }
}

/** `PAGE.routeTo().putExtra(..).start()` */
fun String.routeTo(): RouteBuilder = RouteBuilder.build(this)

/** `PAGE.route().with("id", id).navigation()` */
fun String.route(): RouteBuilder = RouteBuilder.build(this)
