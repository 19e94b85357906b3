/*
 * Builds a common RequestData from a core one, carrying every field over and mapping the method.
 */
@file:JvmName("RequestDataKt")

package ir.calbevan.common.data.remote.model

fun ir.calbevan.core.data.remote.api.model.RequestData.toCommonRequestData(): RequestData {
    return RequestData(
        url = url,
        method = method.toCommonHttpRequestMethod(),
        headers = headers,
        body = body
    )
}
