/*
 * Core request contract: the core sends every service request through one of these.
 */
package ir.calbevan.core.data.remote

import ir.calbevan.core.data.remote.api.model.RequestData
import ir.calbevan.core.data.remote.api.model.ResponseData

interface NetworkProvider {
    suspend fun apiCall(request: RequestData): ResponseData
}
