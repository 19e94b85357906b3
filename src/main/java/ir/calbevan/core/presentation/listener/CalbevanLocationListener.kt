/*
 * Core location callback; null tells that no fix came in time.
 */
package ir.calbevan.core.presentation.listener

import ir.calbevan.core.domain.model.location.Location

interface CalbevanLocationListener {
    fun onLocationReceived(location: Location?)
}
