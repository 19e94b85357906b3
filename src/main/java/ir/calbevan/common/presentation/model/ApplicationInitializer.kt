/*
 * Wraps an Android Application instance so initialization code can receive it.
 */
package ir.calbevan.common.presentation.model

import android.app.Application

class ApplicationInitializer(val application: Application)
