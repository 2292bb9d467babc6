package com.brimevo

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** An HTTP server on 127.0.0.1 for tests: [respond] gives each request's status and body. */
class Loopback(respond: (HttpExchange) -> Pair<Int, ByteArray>) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val (status, body) = respond(exchange)
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    val base = "http://127.0.0.1:${server.address.port}"

    fun stop() = server.stop(0)
}
