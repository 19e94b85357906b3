/*
 * Denoising settings: the starting method, the methods allowed, and the request timeout.
 */
package ir.calbevan.core.presentation.model

sealed class CalbevanNetworkConfig {
    data class Remote(
        val defaultDenoiseMethod: String?,
        val denoiseMethods: List<String>,
        val denoisingRequestTimeOutByMilliSecond: Long,
    ) : CalbevanNetworkConfig()
}
