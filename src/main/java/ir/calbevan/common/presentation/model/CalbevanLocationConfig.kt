/*
 * Models the choice of location configuration as a sealed hierarchy: Raw carries only the
 * application initializer and info, while the Denoised branch adds remote service settings. Every
 * variant exposes applicationInitializer and applicationInfo through the base class, and
 * toCoreCalbevanLocationConfig turns each leaf into its core counterpart.
 */
package ir.calbevan.common.presentation.model

import ir.calbevan.common.data.remote.NetworkProvider
import ir.calbevan.common.data.remote.model.ServiceConfig

sealed class CalbevanLocationConfig(
    open val applicationInitializer: ApplicationInitializer,
    open val applicationInfo: ApplicationInfo,
){

    data class Raw(
        override val applicationInitializer: ApplicationInitializer,
        override val applicationInfo: ApplicationInfo = ApplicationInfo.default,
    ):CalbevanLocationConfig(applicationInitializer, applicationInfo)

    /**
     * Being sealed, Denoised can have only Default and Custom as subclasses, which keeps when
     * expressions over the hierarchy exhaustive.
     */
    sealed class Denoised(
        override val applicationInitializer: ApplicationInitializer,
        override val applicationInfo: ApplicationInfo,
    ):CalbevanLocationConfig(applicationInitializer, applicationInfo){

        data class Default(
            val apiKey:String,
            val fullServiceConfig: ServiceConfig.Full,
            val calbevanNetworkConfig: CalbevanNetworkConfig = CalbevanNetworkConfig.default,
            override val applicationInitializer: ApplicationInitializer,
            override val applicationInfo: ApplicationInfo = ApplicationInfo.default,
        ):Denoised(applicationInitializer, applicationInfo)

        /**
         * Unlike Default, this takes no API key; the caller supplies both the derivative service
         * config and the network provider.
         */
        data class Custom(
            val derivativeServiceConfig: ServiceConfig.Derivative,
            val networkProvider: NetworkProvider,
            val calbevanNetworkConfig: CalbevanNetworkConfig = CalbevanNetworkConfig.default,
            override val applicationInitializer: ApplicationInitializer,
            override val applicationInfo: ApplicationInfo = ApplicationInfo.default,
        ):Denoised(applicationInitializer, applicationInfo)
    }
}
