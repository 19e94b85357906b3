/*
 * The host application's id, sent with each denoise request.
 */
package ir.calbevan.core.presentation.model

data class ApplicationInfo(val id: String)
