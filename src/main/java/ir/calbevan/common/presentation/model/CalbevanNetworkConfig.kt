/*
 * Holds the denoising method choices and the denoising request timeout, in milliseconds.
 */
package ir.calbevan.common.presentation.model

data class CalbevanNetworkConfig(
    val defaultDenoiseMethod: String? = null,
    val denoiseMethods: List<String> = emptyList(),
    val denoisingRequestTimeOutByMilliSecond: Long
) {
    companion object {
        /**
         * Fallback config with no default method, an empty method list and a 2000 ms timeout.
         */
        val default = CalbevanNetworkConfig(
            defaultDenoiseMethod = null,
            denoiseMethods = emptyList(),
            denoisingRequestTimeOutByMilliSecond = 2000L
        )
    }
}
