/*
 * How a core location was denoised; None is a raw fix.
 */
package ir.calbevan.core.domain.model.location

enum class DenoisedType { None, Remote, Local, LocalOnRemote }
