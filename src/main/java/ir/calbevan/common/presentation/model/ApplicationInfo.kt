/*
 * Holds an application id with a default instance and converts it to the core form.
 */
package ir.calbevan.common.presentation.model

data class ApplicationInfo(val id: String) {
    companion object {
        val default = ApplicationInfo("")
    }
}

internal fun ApplicationInfo.toCoreApplicationInfo() = ir.calbevan.core.presentation.model.ApplicationInfo(
    id = id,
)
