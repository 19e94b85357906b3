/*
 * Callback-based request contract, the non-suspending counterpart to NetworkProvider's apiCall.
 */
package ir.calbevan.common.data.remote

import ir.calbevan.common.data.remote.model.RequestData

interface LegacyNetworkProvider {
    fun apiCall(request: RequestData, callback: NetworkCallback)
}
