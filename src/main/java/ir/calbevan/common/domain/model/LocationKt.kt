/*
 * Maps a core location into the domain Location, copying each reading as is and reducing the core
 * denoising type to one flag.
 */
@file:JvmName("LocationKt")

package ir.calbevan.common.domain.model

import ir.calbevan.core.domain.model.location.DenoisedType
import ir.calbevan.core.domain.model.location.Location as CoreLocation

fun CoreLocation.toLocation(): Location {
    // Remote, local and local-on-remote denoising all count as denoised, and only None gives
    // false; the when is exhaustive, so a new DenoisedType value stops compilation here.
    val isDenoised: Boolean = when (denoisedType) {
        DenoisedType.None -> false
        DenoisedType.Remote,
        DenoisedType.Local,
        DenoisedType.LocalOnRemote -> true
    }

    return Location(
        latitude = latitude,
        longitude = longitude,
        altitude = altitude,
        timestamp = timestamp,
        accuracy = accuracy,
        elapsedRealtimeMillis = elapsedRealtimeMillis,
        speed = speed,
        bearing = bearing,
        isMocked = isMocked,
        isDenoised = isDenoised,
    )
}
