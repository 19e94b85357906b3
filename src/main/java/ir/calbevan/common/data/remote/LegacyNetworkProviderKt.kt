/*
 * Makes a NetworkProvider of a callback-based LegacyNetworkProvider, so that such a client can be
 * given to Denoised.Custom: onSuccess resumes with the response, onError with the failure.
 */
@file:JvmName("LegacyNetworkProviderKt")

package ir.calbevan.common.data.remote

import ir.calbevan.common.data.remote.model.RequestData
import ir.calbevan.common.data.remote.model.ResponseData
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

fun LegacyNetworkProvider.toNetworkProvider(): NetworkProvider {
    return object : NetworkProvider {
        override suspend fun apiCall(request: RequestData): ResponseData = suspendCancellableCoroutine { continuation ->
            this@toNetworkProvider.apiCall(request, object : NetworkCallback {
                override fun onSuccess(response: ResponseData) = continuation.resume(response)
                override fun onError(error: Throwable) = continuation.resumeWithException(error)
            })
        }
    }
}
