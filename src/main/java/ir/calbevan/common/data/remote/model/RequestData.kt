/*
 * Framework-neutral HTTP request; headers default to an empty map and body to null.
 */
package ir.calbevan.common.data.remote.model

data class RequestData(
    val url: String,
    val method: HttpRequestMethod,
    val headers: Map<String, String> = emptyMap(),
    val body: String? = null
)
