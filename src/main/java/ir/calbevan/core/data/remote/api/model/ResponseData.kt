/*
 * Core HTTP response: status code, headers and body.
 */
package ir.calbevan.core.data.remote.api.model

data class ResponseData(val code: Int, val headers: Map<String, String>, val body: String)
