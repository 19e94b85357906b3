/*
 * Describes the endpoints a location service calls, as either a full setup with its own auth
 * endpoint or a derivative one without.
 */
package ir.calbevan.common.data.remote.model

sealed class ServiceConfig(
    val authConfig: UrlConfig?,
    open val getLocationConfig: UrlConfig,
) {
    /**
     * A derivative setup has no auth endpoint, so authConfig is always null.
     */
    data class Derivative(override val getLocationConfig: UrlConfig) : ServiceConfig(
        authConfig = null,
        getLocationConfig = getLocationConfig,
    )

    class Full(authConfig: UrlConfig, getLocationConfig: UrlConfig) : ServiceConfig(
        authConfig = authConfig,
        getLocationConfig = getLocationConfig,
    )
}
