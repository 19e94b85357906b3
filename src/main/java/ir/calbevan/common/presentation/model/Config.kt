/*
 * Holds the denoising request timeout in milliseconds, which defaults to two seconds (2000 ms).
 */
package ir.calbevan.common.presentation.model

import kotlin.time.Duration.Companion.seconds

data class Config(val denoisingRequestTimeOutByMilliSecond: Long) {
    companion object {
        val default = Config(
            denoisingRequestTimeOutByMilliSecond = 2.seconds.inWholeMilliseconds
        )
    }
}
