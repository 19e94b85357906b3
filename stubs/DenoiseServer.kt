/*
 * Stand-in for the remote denoising service: an HTTP server on 127.0.0.1 (port 0 for a free one).
 * /auth trades its API key for a token (401 to any other key); /denoise (401 without the token,
 * when it has a key) keeps each app's last few fixes and averages them by the method asked:
 * "mean", or "weighted" by 1/accuracy² (the default); any other method gets 400.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONException
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.UUID
import kotlin.math.sqrt

class DenoiseServer(private val apiKey: String? = null, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val token = UUID.randomUUID().toString()
    private val fixesByApp = HashMap<String, ArrayDeque<JSONObject>>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/auth") { exchange ->
            val given = exchange.json()?.optString("apiKey")
            if (apiKey != null && given == apiKey) exchange.answer(200, JSONObject().put("token", token)) else exchange.answer(401)
        }
        server.createContext("/denoise") { exchange ->
            val fix = exchange.json()
            val method = fix?.optString("method", "weighted")
            when {
                apiKey != null && exchange.requestHeaders.getFirst("Authorization") != "Bearer $token" -> exchange.answer(401)
                fix == null || !fix.has("accuracy") || method !in METHODS -> exchange.answer(400)
                else -> exchange.answer(200, denoise(fix, method == "weighted"))
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun denoise(fix: JSONObject, weighted: Boolean): JSONObject {
        val fixes = synchronized(fixesByApp) {
            val kept = fixesByApp.getOrPut(fix.optString("appId")) { ArrayDeque() }
            kept.addLast(fix)
            if (kept.size > KEPT_FIXES) kept.removeFirst()
            kept.toList()
        }
        val accuracies = fixes.map { it.getDouble("accuracy") }
        val weights = accuracies.map { if (weighted) 1 / (it * it) else 1.0 }
        fun average(key: String) = fixes.indices.sumOf { weights[it] * fixes[it].getDouble(key) } / weights.sum()
        val accuracy = if (weighted) 1 / sqrt(weights.sum()) else sqrt(accuracies.sumOf { it * it }) / fixes.size
        return JSONObject().put("latitude", average("latitude")).put("longitude", average("longitude")).put("accuracy", accuracy)
    }

    private fun HttpExchange.json(): JSONObject? =
        try { JSONObject(requestBody.bufferedReader().readText()) } catch (e: JSONException) { null }

    private fun HttpExchange.answer(code: Int, body: JSONObject? = null) {
        val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
        sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    private companion object {
        val METHODS = setOf("mean", "weighted")
        const val KEPT_FIXES = 5
    }
}
