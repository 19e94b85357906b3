/*
 * Adapts a common NetworkProvider to the core NetworkProvider interface so core code can send
 * requests through it. Each call converts the core request to the common model, delegates, then
 * converts the response back to core.
 */
@file:JvmName("NetworkProviderKt")

package ir.calbevan.common.data.remote

import ir.calbevan.common.data.remote.model.toCoreResponseData
import ir.calbevan.common.data.remote.model.toCommonRequestData

fun NetworkProvider.toCoreNetworkProvider(): ir.calbevan.core.data.remote.NetworkProvider {
    return object : ir.calbevan.core.data.remote.NetworkProvider {
        override suspend fun apiCall(request: ir.calbevan.core.data.remote.api.model.RequestData): ir.calbevan.core.data.remote.api.model.ResponseData {
            return this@toCoreNetworkProvider.apiCall(request.toCommonRequestData()).toCoreResponseData()
        }
    }
}
