/*
 * Core HTTP verbs, each holding its uppercase wire name.
 */
package ir.calbevan.core.data.remote.api.model

/**
 * name is the exact token that HttpNetworkProvider assigns to HttpURLConnection.requestMethod;
 * data objects give each verb a single instance with a readable toString.
 */
sealed class HttpRequestMethod(val name: String) {
    data object Get : HttpRequestMethod("GET")
    data object Post : HttpRequestMethod("POST")
    data object Put : HttpRequestMethod("PUT")
    data object Delete : HttpRequestMethod("DELETE")
    data object Patch : HttpRequestMethod("PATCH")
    data object Head : HttpRequestMethod("HEAD")
    data object Options : HttpRequestMethod("OPTIONS")
}
