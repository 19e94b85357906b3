/*
 * Framework-neutral HTTP response: status code, headers and a body string that is never null.
 */
package ir.calbevan.common.data.remote.model

data class ResponseData(
    val code: Int,
    val headers: Map<String, String>,
    val body: String
)
