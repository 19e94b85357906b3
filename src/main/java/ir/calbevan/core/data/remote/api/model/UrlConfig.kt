/*
 * An endpoint URL with the HTTP method used to call it.
 */
package ir.calbevan.core.data.remote.api.model

data class UrlConfig(val url: String, val httpRequestMethod: HttpRequestMethod)
