/*
 * Suspending request contract whose apiCall returns the ResponseData directly once complete.
 */
package ir.calbevan.common.data.remote

import ir.calbevan.common.data.remote.model.RequestData
import ir.calbevan.common.data.remote.model.ResponseData

interface NetworkProvider {
    suspend fun apiCall(request: RequestData): ResponseData
}
