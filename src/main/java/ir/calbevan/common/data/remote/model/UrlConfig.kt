/*
 * Pairs an endpoint URL with the HTTP method used to call it.
 */
package ir.calbevan.common.data.remote.model

data class UrlConfig(
    val url: String,
    val httpRequestMethod: HttpRequestMethod,
) {
    companion object {
        val empty = UrlConfig("", HttpRequestMethod.Get)
    }
}
