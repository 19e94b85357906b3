/*
 * Converts an ApplicationInitializer into the core type, passing the same Application.
 */
package ir.calbevan.common.presentation.model

internal fun ApplicationInitializer.toCoreApplicationInitializer() = ir.calbevan.core.presentation.model.ApplicationInitializer(application = application)
