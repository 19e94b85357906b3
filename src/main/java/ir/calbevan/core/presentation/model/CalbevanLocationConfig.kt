/*
 * Core configuration: Normal gives raw fixes, Pro.Remote sends each fix to a denoising service,
 * through the core's own client (Default) or the caller's (Custom).
 */
package ir.calbevan.core.presentation.model

import ir.calbevan.core.data.remote.NetworkProvider
import ir.calbevan.core.data.remote.api.model.ServiceConfig

/**
 * Both fields are open so each subclass redeclares them as its own constructor properties; start
 * reads application from applicationInitializer.
 */
sealed class CalbevanLocationConfig(
    open val applicationInitializer: ApplicationInitializer,
    open val applicationInfo: ApplicationInfo,
) {
    /**
     * start leaves the denoiser null for this config, so fixes are handed on as they are and
     * updateDenoiseMethod throws IllegalStateException.
     */
    data class Normal(
        override val applicationInitializer: ApplicationInitializer,
        override val applicationInfo: ApplicationInfo,
    ) : CalbevanLocationConfig(applicationInitializer, applicationInfo)

    /**
     * Its subclasses pass both common fields straight through to the base.
     */
    sealed class Pro(
        override val applicationInitializer: ApplicationInitializer,
        override val applicationInfo: ApplicationInfo,
    ) : CalbevanLocationConfig(applicationInitializer, applicationInfo) {

        /**
         * RemoteDenoiser posts fixes to serviceConfig's getLocationConfig and takes the method
         * list, starting method and timeout from calbevanNetworkConfig.
         */
        sealed class Remote(
            open val serviceConfig: ServiceConfig,
            open val calbevanNetworkConfig: CalbevanNetworkConfig.Remote,
            override val applicationInitializer: ApplicationInitializer,
            override val applicationInfo: ApplicationInfo,
        ) : Pro(applicationInitializer, applicationInfo) {

            /**
             * serviceConfig is narrowed to Full because signIn needs authConfig; apiKey is traded
             * there once for the bearer token.
             */
            data class Default(
                val apiKey: String,
                override val serviceConfig: ServiceConfig.Full,
                override val calbevanNetworkConfig: CalbevanNetworkConfig.Remote,
                override val applicationInitializer: ApplicationInitializer,
                override val applicationInfo: ApplicationInfo,
            ) : Remote(serviceConfig, calbevanNetworkConfig, applicationInitializer, applicationInfo)

            /**
             * serviceConfig is narrowed to Derivative: there is no sign-in and no Authorization
             * header, and each request reaches the caller's provider with only Content-Type added.
             */
            data class Custom(
                val customNetworkProvider: NetworkProvider,
                override val serviceConfig: ServiceConfig.Derivative,
                override val calbevanNetworkConfig: CalbevanNetworkConfig.Remote,
                override val applicationInitializer: ApplicationInitializer,
                override val applicationInfo: ApplicationInfo,
            ) : Remote(serviceConfig, calbevanNetworkConfig, applicationInitializer, applicationInfo)
        }
    }
}
