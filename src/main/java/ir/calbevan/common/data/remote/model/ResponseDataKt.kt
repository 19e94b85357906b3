/*
 * Converts a common ResponseData into the core model field for field, so it can be returned to
 * core callers.
 */
@file:JvmName("ResponseDataKt")

package ir.calbevan.common.data.remote.model

fun ResponseData.toCoreResponseData(): ir.calbevan.core.data.remote.api.model.ResponseData {
    return ir.calbevan.core.data.remote.api.model.ResponseData(
        code = code,
        headers = headers,
        body = body
    )
}
