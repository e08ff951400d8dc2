/*
 * Resolves five fixed development host names to one hard-coded address and passes every other name
 * to the system resolver, so it can be installed as the Dns of an OkHttp client.
 */
package com.dallavan.pool.base.http

import java.net.InetAddress

import okhttp3.Dns

class DevDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> =
        if (devHosts.containsKey(hostname)) listOf(
            InetAddress.getByAddress(
                hostname,
                devHosts[hostname]
            )
        ) else Dns.SYSTEM.lookup(hostname)

    companion object {
        // A single array is shared by all entries.
        private val ipArray = byteArrayOf(120, 79, 71, 65)
        private val devHosts = mapOf(
            "node1.dev.example" to ipArray,
            "node2.dev.example" to ipArray,
            "node3.dev.example" to ipArray,
            "node4.dev.example" to ipArray,
            "node5.dev.example" to ipArray
        )
    }
}
