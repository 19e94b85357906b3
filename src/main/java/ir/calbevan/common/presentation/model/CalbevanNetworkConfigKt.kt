/*
 * Maps this presentation config onto the core Remote config.
 */
@file:JvmName("CalbevanNetworkConfigKt")

package ir.calbevan.common.presentation.model

import ir.calbevan.core.presentation.model.CalbevanNetworkConfig.Remote

fun CalbevanNetworkConfig.toCoreCalbevanConfig(): Remote {
    // Fields are passed by position, so their order must follow Remote's constructor.
    return Remote(
        defaultDenoiseMethod, denoiseMethods, denoisingRequestTimeOutByMilliSecond
    )
}
