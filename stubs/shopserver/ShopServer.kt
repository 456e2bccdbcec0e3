// Replacement of the shop's REST server for tests and local runs: an in-memory HTTP server on 127.0.0.1, seeded from seed.json.
package shopserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The shop server stand-in. Each instance has its own fresh [state] from seed.json.
 * `ShopServer().start()` binds 127.0.0.1 on a free port; [baseUrl] is then "http://127.0.0.1:<port>/".
 */
class ShopServer(private val port: Int = 0) {
    val state: ShopState = ShopState.fromSeed()
    private val api = ShopApi(state)
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val baseUrl: String
        get() = "http://127.0.0.1:${server?.address?.port ?: throw IllegalStateException("ShopServer is not started")}/"

    fun start(): ShopServer {
        check(server == null) { "ShopServer is already started" }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)), port), 0)
        http.createContext("/") { exchange -> serve(exchange) }
        val pool = Executors.newFixedThreadPool(4) { task -> Thread(task, "shopserver").apply { isDaemon = true } }
        http.executor = pool
        http.start()
        server = http
        executor = pool
        synchronized(state) { state.useBaseUrl(baseUrl) }
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val request = read(exchange)
            synchronized(state) { api.handle(request) }
        } catch (e: ApiError) {
            ShopJson.error(e.status, e.message ?: "Error")
        } catch (e: Exception) {
            System.err.println("shopserver: ${exchange.requestMethod} ${exchange.requestURI}: $e")
            ShopJson.error(400, "Bad request: ${e.message}")
        }
        try {
            exchange.responseHeaders.set("Content-Type", reply.contentType)
            exchange.sendResponseHeaders(reply.status, reply.body.size.toLong())
            exchange.responseBody.use { it.write(reply.body) }
        } finally {
            exchange.close()
        }
    }

    private fun read(exchange: HttpExchange): Request {
        val uri = exchange.requestURI
        val segments = (uri.rawPath ?: "").split('/').filter { it.isNotEmpty() }.map { decode(it) }
        val query = linkedMapOf<String, String>()
        uri.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach { pair ->
            val eq = pair.indexOf('=')
            if (eq < 0) query[decode(pair)] = "" else query[decode(pair.substring(0, eq))] = decode(pair.substring(eq + 1), true)
        }
        val body = exchange.requestBody.use { it.readBytes() }.toString(Charsets.UTF_8)
        return Request(exchange.requestMethod.uppercase(), segments, query, body)
    }

    /** Percent-decoding; '+' stays as is, but in a query value it is a space, as in any form. */
    private fun decode(text: String, plusIsSpace: Boolean = false): String =
        try {
            URLDecoder.decode(if (plusIsSpace) text else text.replace("+", "%2B"), "UTF-8")
        } catch (e: IllegalArgumentException) {
            text
        }
}

/** Starts the server on port args[0] (default 8080), prints its base URL and runs until killed. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: 8080
    val server = ShopServer(port).start()
    println(server.baseUrl)
    while (true) Thread.sleep(Long.MAX_VALUE)
}
