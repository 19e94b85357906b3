/*
 * The core's own client over HttpURLConnection, used by Pro.Remote.Default. An error status comes
 * back as a response; only a failed connection throws.
 */
package ir.calbevan.core.data.remote

import ir.calbevan.core.data.remote.api.model.RequestData
import ir.calbevan.core.data.remote.api.model.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs on Dispatchers.IO because each HttpURLConnection call below blocks its thread until the
 * server answers or the connection fails.
 */
internal class HttpNetworkProvider : NetworkProvider {
    override suspend fun apiCall(request: RequestData): ResponseData = withContext(Dispatchers.IO) {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.method.name
            request.headers.forEach(connection::setRequestProperty)
            // doOutput is set only when there is a body, and it has to be set before outputStream
            // is opened; Kotlin's toByteArray sends the body as UTF-8.
            request.body?.let { body ->
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            // Reading responseCode is what sends the request and waits for the status line.
            val code = connection.responseCode
            // Statuses of 400 and up carry their body on errorStream, which may be null, so a 401
            // with no content ends as an empty body; headerFields keeps the status line under a
            // null key, which the map skips.
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            ResponseData(
                code = code,
                headers = buildMap { connection.headerFields.forEach { (name, values) -> if (name != null) put(name, values.joinToString(",")) } },
                body = stream?.bufferedReader()?.use { it.readText() }.orEmpty(),
            )
        } finally {
            // Runs even when reading throws, so a failed call still releases the connection.
            connection.disconnect()
        }
    }
}
