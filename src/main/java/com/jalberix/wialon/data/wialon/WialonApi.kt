/*
 * Sends each server request over a new HttpURLConnection and turns the answer into a JsonElement
 * or a FailureException. The sid and default server URL are read from SessionLocal on every call,
 * so a call made right after the session changes uses the new values.
 */
package com.jalberix.wialon.data.wialon

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.failure.FailureException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The fleet-tracking server's client: each request names a service, sends its parameters as JSON
 * with the session id, and gets JSON back. An error answer ({"error": code, "reason": text})
 * throws FailureException: ACCESS_DENIED as AccessDeniedFailure, others as ServerError; a failed
 * connection as NetworkConnection.
 */
@Singleton
class WialonApi @Inject constructor(private val session: SessionLocal) {

    fun call(service: String, params: JsonObject = JsonObject(), serverUrl: String = session.serverUrl): JsonElement {
        // Trailing slashes are removed so exactly one slash precedes the path; the service and sid
        // are URL-encoded.
        val address = serverUrl.trimEnd('/') + "/ajax.html?svc=" + encode(service) + "&sid=" + encode(session.sid)
        val answer = try {
            val connection = URL(address).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // The parameters go form-encoded as one field holding their JSON text.
            connection.outputStream.use { it.write(("params=" + encode(params.toString())).toByteArray()) }
            connection.inputStream.bufferedReader().use { it.readText() }
        } catch (error: IOException) {
            throw FailureException(Failure.NetworkConnection)
        }
        // Malformed JSON is not caught here and propagates from the parser.
        val result = JsonParser.parseString(answer)
        // Only a JSON object with an error key counts as a failure; arrays and other values are
        // returned unchanged.
        val error = (result as? JsonObject)?.get("error") ?: return result
        val reason = result.asJsonObject["reason"]?.asString
        throw FailureException(
            if (error.asString == ACCESS_DENIED) Failure.AccessDeniedFailure else Failure.ServerError(error.asString, reason)
        )
    }

    private fun encode(text: String) = URLEncoder.encode(text, "UTF-8")

    companion object {
        private const val TIMEOUT_MS = 30_000
        const val ACCESS_DENIED = "ACCESS_DENIED"
    }
}
