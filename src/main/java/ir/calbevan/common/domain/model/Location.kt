/*
 * A single domain location fix; nullable fields are readings the source may omit.
 */
package ir.calbevan.common.domain.model

data class Location(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double?,
    val timestamp: Long,
    val accuracy: Double?,
    val elapsedRealtimeMillis: Long,
    val speed: Float?,
    val bearing: Float?,
    val isMocked: Boolean?,
    val isDenoised: Boolean = false,
)
