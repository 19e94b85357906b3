/*
 * Core HTTP request; headers default to an empty map and body to null.
 */
package ir.calbevan.core.data.remote.api.model

data class RequestData(
    val url: String,
    val method: HttpRequestMethod,
    val headers: Map<String, String> = emptyMap(),
    val body: String? = null,
)
