/*
 * Converts each service setup variant into the matching core API type, converting every endpoint
 * through toCoreUrlConfig.
 */
@file:JvmName("ServiceConfigKt")

package ir.calbevan.common.data.remote.model

import ir.calbevan.core.data.remote.api.model.ServiceConfig as CoreServiceConfig

fun ServiceConfig.Full.toCoreFullServiceConfig() = CoreServiceConfig.Full(
    authConfig = (authConfig ?: UrlConfig.empty).toCoreUrlConfig(),
    getLocationConfig = getLocationConfig.toCoreUrlConfig(),
)

fun ServiceConfig.Derivative.toCoreDerivativeServiceConfig() = CoreServiceConfig.Derivative(
    getLocationConfig = getLocationConfig.toCoreUrlConfig(),
)
