/*
 * Converts this module's UrlConfig into the core API's UrlConfig, with the HTTP method converted
 * as well.
 */
@file:JvmName("UrlConfigKt")

package ir.calbevan.common.data.remote.model

import ir.calbevan.core.data.remote.api.model.UrlConfig as CoreUrlConfig

fun UrlConfig.toCoreUrlConfig() = CoreUrlConfig(
    url = url,
    httpRequestMethod = httpRequestMethod.toCoreHttpRequestMethod()
)
