/*
 * Defines the common location callback and an adapter that forwards core callbacks to it,
 * converting each location and passing null through unchanged.
 */
package ir.calbevan.common.presentation.listener

import ir.calbevan.common.domain.model.Location
import ir.calbevan.common.domain.model.toLocation

interface CalbevanLocationListener {
    fun onLocationReceived(location: Location?)
}

internal fun CalbevanLocationListener.toCoreCalbevanLocationListener() = object : ir.calbevan.core.presentation.listener.CalbevanLocationListener {
    override fun onLocationReceived(location: ir.calbevan.core.domain.model.location.Location?) {
        this@toCoreCalbevanLocationListener.onLocationReceived(location?.toLocation())
    }
}
