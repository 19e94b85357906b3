/*
 * Maps the presentation-layer location config onto the core module's config types, converting each
 * nested value with its own toCore extension. The JvmName annotation fixes the Java-visible class
 * name to CalbevanLocationConfigKt.
 */
@file:JvmName("CalbevanLocationConfigKt")

package ir.calbevan.common.presentation.model

import ir.calbevan.common.data.remote.toCoreNetworkProvider
import ir.calbevan.common.data.remote.model.toCoreDerivativeServiceConfig
import ir.calbevan.common.data.remote.model.toCoreFullServiceConfig
import ir.calbevan.core.presentation.model.CalbevanLocationConfig as CoreCalbevanLocationConfig

/**
 * The when is exhaustive over the sealed leaves, so a new subclass fails to compile until it gets
 * a branch. Raw becomes the core Normal with only the initializer and info. Default and Custom
 * become Pro.Remote variants.
 */
fun CalbevanLocationConfig.toCoreCalbevanLocationConfig(): CoreCalbevanLocationConfig = when(this){

    is CalbevanLocationConfig.Denoised.Custom -> CoreCalbevanLocationConfig.Pro.Remote.Custom(
        customNetworkProvider = networkProvider.toCoreNetworkProvider(),
        serviceConfig = derivativeServiceConfig.toCoreDerivativeServiceConfig(),
        calbevanNetworkConfig = calbevanNetworkConfig.toCoreCalbevanConfig(),
        applicationInitializer = applicationInitializer.toCoreApplicationInitializer(),
        applicationInfo = applicationInfo.toCoreApplicationInfo()
    )

    is CalbevanLocationConfig.Denoised.Default -> CoreCalbevanLocationConfig.Pro.Remote.Default(
        apiKey = apiKey,
        serviceConfig = fullServiceConfig.toCoreFullServiceConfig(),
        calbevanNetworkConfig = calbevanNetworkConfig.toCoreCalbevanConfig(),
        applicationInitializer = applicationInitializer.toCoreApplicationInitializer(),
        applicationInfo = applicationInfo.toCoreApplicationInfo()
    )

    is CalbevanLocationConfig.Raw -> CoreCalbevanLocationConfig.Normal(
        applicationInitializer = applicationInitializer.toCoreApplicationInitializer(),
        applicationInfo = applicationInfo.toCoreApplicationInfo()
    )
}
