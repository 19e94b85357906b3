/*
 * The endpoints of a denoising service: Full signs in at authConfig first, Derivative does not.
 */
package ir.calbevan.core.data.remote.api.model

sealed class ServiceConfig(open val getLocationConfig: UrlConfig) {
    data class Full(val authConfig: UrlConfig, override val getLocationConfig: UrlConfig) : ServiceConfig(getLocationConfig)

    data class Derivative(override val getLocationConfig: UrlConfig) : ServiceConfig(getLocationConfig)
}
