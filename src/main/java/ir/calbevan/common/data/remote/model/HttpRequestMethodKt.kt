/*
 * Converts HTTP methods one-to-one between the common and core models, case by case, with no
 * fallback branch.
 */
@file:JvmName("HttpRequestMethodKt")

package ir.calbevan.common.data.remote.model

import ir.calbevan.core.data.remote.api.model.HttpRequestMethod as CoreHttpRequestMethod

/**
 * The when has no else branch, so adding a verb to the common sealed class stops this compiling
 * until the verb is mapped.
 */
fun HttpRequestMethod.toCoreHttpRequestMethod(): CoreHttpRequestMethod {
    return when (this) {
        HttpRequestMethod.Get -> CoreHttpRequestMethod.Get
        HttpRequestMethod.Post -> CoreHttpRequestMethod.Post
        HttpRequestMethod.Put -> CoreHttpRequestMethod.Put
        HttpRequestMethod.Delete -> CoreHttpRequestMethod.Delete
        HttpRequestMethod.Patch -> CoreHttpRequestMethod.Patch
        HttpRequestMethod.Head -> CoreHttpRequestMethod.Head
        HttpRequestMethod.Options -> CoreHttpRequestMethod.Options
    }
}

/**
 * Inverse of toCoreHttpRequestMethod; every core case must be listed here, so a new core verb
 * needs a matching common object.
 */
fun CoreHttpRequestMethod.toCommonHttpRequestMethod(): HttpRequestMethod {
    return when (this) {
        CoreHttpRequestMethod.Get -> HttpRequestMethod.Get
        CoreHttpRequestMethod.Post -> HttpRequestMethod.Post
        CoreHttpRequestMethod.Put -> HttpRequestMethod.Put
        CoreHttpRequestMethod.Delete -> HttpRequestMethod.Delete
        CoreHttpRequestMethod.Patch -> HttpRequestMethod.Patch
        CoreHttpRequestMethod.Head -> HttpRequestMethod.Head
        CoreHttpRequestMethod.Options -> HttpRequestMethod.Options
    }
}
