/*
 * Stand-in for the fleet-tracking server, which commands other machines and can't be had here
 * (README, "Stand-ins"). An HTTP server on 127.0.0.1 that holds its data in memory, loaded from the
 * JSON file it is started with (sample.json beside this file), and answers the requests that the
 * app's client (data.wialon.WialonApi) makes:
 *   POST <address>ajax.html?svc=<service>&sid=<session id>   form body: params=<JSON object>
 * Each answer is computed from the data; a write changes it. An error answers
 * {"error": "<CODE>", "reason": "<text>"}.
 * Start on its own: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=stubs.FleetServerKt -Dexec.args="stubs/sample.json 8080"
 */
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/** Answers one service: (params, the signed-in account or null for sign-in) -> the answer. */
typealias Service = (JsonObject, JsonObject?) -> JsonElement

class FleetServer(dataFile: File, port: Int = 0) {

    class Error(val code: String, val reason: String) : Exception(reason)

    /** The data, as loaded from the file and changed by writes since. */
    val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val sessions = mutableMapOf<String, JsonObject>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val address: String get() = "http://127.0.0.1:${server.address.port}/"

    private val services: Map<String, Service> = mapOf<String, Service>(
        "core/login" to { params, _ -> login(params) },
        "core/logout" to { _, account -> logout(account!!) },
        "core/post_login_data" to { _, account -> postLoginData(account!!) }
    ) + unitServices() + notificationServices() + reportServices() + settingsServices() + videoServices()

    init {
        server.createContext("/ajax.html") { exchange -> answer(exchange) }
    }

    fun start(): FleetServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val query = form(exchange.requestURI.rawQuery)
        val body = form(exchange.requestBody.readBytes().decodeToString())
        val result: JsonElement = try {
            val service = services[query["svc"]] ?: throw Error("UNKNOWN_SERVICE", "No service ${query["svc"]}")
            val params = JsonParser.parseString(body["params"] ?: "{}").asJsonObject
            val account = if (query["svc"] == "core/login") null
            else sessions[query["sid"]] ?: throw Error("INVALID_SESSION", "The session has ended")
            synchronized(data) { service(params, account) }
        } catch (e: Error) {
            JsonObject().apply { addProperty("error", e.code); addProperty("reason", e.reason) }
        }
        val bytes = result.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun form(text: String?): Map<String, String> = (text ?: "").split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    /** The objects of one top-level array of the data. */
    fun list(name: String): List<JsonObject> = data.getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()

    private fun login(params: JsonObject): JsonElement {
        val account = list("accounts").firstOrNull { it["name"].asString == params["user"]?.asString }
        if (account == null || account["password"].asString != params["password"]?.asString) {
            throw Error("WRONG_CREDENTIALS", "Invalid user name or password")
        }
        val sid = UUID.randomUUID().toString().replace("-", "")
        sessions[sid] = account
        return JsonObject().apply {
            addProperty("sid", sid)
            addProperty("gisSid", "gis$sid")
            addProperty("serverTime", System.currentTimeMillis() / 1000)
            addProperty("ajaxVersion", data["version"]?.asString ?: "1")
            add("user", account.deepCopy().apply { remove("password") })
        }
    }

    private fun logout(account: JsonObject): JsonElement {
        sessions.values.removeIf { it === account }
        return JsonObject()
    }

    private fun postLoginData(account: JsonObject): JsonElement = JsonObject().apply {
        add("locale", account["locale"])
        add("dst", account["dst"])
        add("notifications", JsonArray().apply {
            list("userNotifications").filter { it["userId"].asLong == account["id"].asLong }.forEach { add(it) }
        })
        add("resources", JsonArray().apply {
            list("resources").filter { it["id"].asLong in account.ids("resources") }.forEach { add(it) }
        })
        add("reportTemplates", JsonArray().apply {
            list("reportTemplates").filter { it["resourceId"].asLong in account.ids("resources") }.forEach { add(it) }
        })
        add("mapProviders", data["mapProviders"] ?: JsonArray())
        add("features", data["features"] ?: JsonObject())
    }

    /** The ids in one array field of an object. */
    fun JsonObject.ids(name: String): Set<Long> = getAsJsonArray(name)?.map { it.asLong }?.toSet() ?: emptySet()
}

fun main(args: Array<String>) {
    val server = FleetServer(File(args.getOrElse(0) { "stubs/sample.json" }), args.getOrElse(1) { "8080" }.toInt()).start()
    println("Fleet server stand-in at ${server.address}")
}
