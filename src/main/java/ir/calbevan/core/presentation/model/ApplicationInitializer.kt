/*
 * The host Application, from which the core takes its LocationManager.
 */
package ir.calbevan.core.presentation.model

import android.app.Application

class ApplicationInitializer(val application: Application)
