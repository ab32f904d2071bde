// Stands in for the library's ad server (the one behind unnamed.AdApiService): a small HTTP server on
// 127.0.0.1 (the JDK's HttpServer). It answers the ad switch, the black-list update, the report plan,
// the loop-play config and random local-ad creatives from the data file adserver/data.json on the
// class path, serves the creatives' placeholder images and jump page (adserver/img, adserver/page),
// and takes every report. Every request is logged with its parameters and kept in [requests].
package com.welveno.stubs.adserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class AdServer private constructor(private val http: HttpServer) {

    /** One request as the server got it: query and form parameters together. */
    data class Received(val method: String, val path: String, val params: Map<String, String>)

    /** The data file's content; a run may change it (e.g. the report plan) while the server runs. */
    val data: JsonObject = AdServer::class.java.getResourceAsStream("/adserver/data.json")!!
        .reader().use { JsonParser.parseReader(it).asJsonObject }

    private val received = CopyOnWriteArrayList<Received>()
    private val gson = Gson()

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Every request received so far, oldest first. */
    val requests: List<Received> get() = received.toList()

    fun requests(path: String): List<Received> = received.filter { it.path == path }

    fun clear() = received.clear()

    fun stop() = http.stop(0)

    init {
        route("/ad/switch/v4") { adSwitch(it) }
        route("/ad/switch/v5") { adSwitch(it) }
        route("/ad/black/update") { p ->
            ok(JsonObject().apply { addProperty("isBlack", if (isBlack(p["oaid"])) "1" else "0") })
        }
        route("/report/launch") { ok(data["reportBehavior"]) }
        route("/ad/loop/config") { ok(data["loopPlay"]) }
        route("/ad/splash/random") { randomCreative("splash") }
        route("/ad/feed/random") { randomCreative("feed") }
        route("/ad/insert/random") { randomCreative("insert") }
        route("/ad/video/random") { randomCreative("video") }
        // Reports: activation (eventType 2), re-activation (3), access CPM (4); device info; CPM; ad events.
        for (path in listOf("/report/active", "/report/sysinfo", "/report/cpm", "/report/event")) {
            route(path) { ok(null) }
        }
        http.createContext("/img/") { serveFile(it, "image/png") }
        http.createContext("/page/") { serveFile(it, "text/html; charset=utf-8") }
        http.createContext("/") { exchange -> record(exchange); reply(exchange, 404, error(404, "no such endpoint")) }
    }

    private fun route(path: String, answer: (Map<String, String>) -> String) {
        http.createContext(path) { exchange -> reply(exchange, 200, answer(record(exchange).params)) }
    }

    /** Black list by oaid, compliance by channel, business id from the data file. */
    private fun adSwitch(p: Map<String, String>): String {
        val switch = data.getAsJsonObject("switch")
        val black = isBlack(p["oaid"])
        val compliant = switch.getAsJsonArray("compliantChannels").any { it.asString == p["channel"] }
        return ok(JsonObject().apply {
            addProperty("isBlack", if (black) "1" else "0")
            addProperty("isCompliant", if (compliant) "1" else "0")
            addProperty("compliantAdInit", switch["compliantAdInit"].asString)
            addProperty("businessId", switch["businessId"].asString)
            addProperty("blackType", if (black) switch["blackType"].asString else "0")
        })
    }

    private fun isBlack(oaid: String?): Boolean = !oaid.isNullOrEmpty() &&
        data.getAsJsonObject("switch").getAsJsonArray("blackOaids").any { it.asString == oaid }

    private fun randomCreative(kind: String): String {
        val list = data.getAsJsonArray(kind)
        if (list.isEmpty) return error(1, "no $kind creative")
        // Creatives' URLs are written relative to this server in the data file.
        return ok(list[(0 until list.size()).random()]).replace("{base}", baseUrl)
    }

    private fun ok(payload: Any?): String =
        gson.toJson(JsonObject().apply {
            addProperty("code", 0)
            addProperty("msg", "ok")
            add("data", gson.toJsonTree(payload))
        })

    private fun error(code: Int, msg: String): String =
        gson.toJson(JsonObject().apply { addProperty("code", code); addProperty("msg", msg) })

    private fun serveFile(exchange: HttpExchange, type: String) {
        record(exchange)
        val bytes = AdServer::class.java.getResourceAsStream("/adserver" + exchange.requestURI.path)?.use { it.readBytes() }
        exchange.responseHeaders.add("Content-Type", type)
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1)
        } else {
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        exchange.close()
    }

    private fun record(exchange: HttpExchange): Received {
        val body = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
        val params = parseForm(exchange.requestURI.rawQuery) + parseForm(body)
        val request = Received(exchange.requestMethod, exchange.requestURI.path, params)
        received += request
        println("[AdServer] ${request.method} ${request.path} ${request.params}")
        return request
    }

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val key = it.substringBefore('=')
            val value = it.substringAfter('=', "")
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun reply(exchange: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    companion object {
        /** The library's base-URL setting (read once, when its first request builds the service). */
        const val URL_PROPERTY = "adsdk.server.url"

        /**
         * Starts a server on 127.0.0.1 ([port] 0: a free one) and points the library at it.
         */
        fun start(port: Int = 0): AdServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val server = AdServer(http)
            http.start()
            System.setProperty(URL_PROPERTY, server.baseUrl)
            println("[AdServer] listening on ${server.baseUrl}")
            return server
        }

        /** One server for the whole process, since the library builds its service only once. */
        val shared: AdServer by lazy { start() }
    }
}
