/*
 * Reports a request's outcome: a ResponseData on success, otherwise the failure.
 */
package ir.calbevan.common.data.remote

import ir.calbevan.common.data.remote.model.ResponseData

interface NetworkCallback {
    fun onSuccess(response: ResponseData)
    fun onError(error: Throwable)
}
