/*
 * A core location fix; nullable fields are readings the fix lacked.
 */
package ir.calbevan.core.domain.model.location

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
    val denoisedType: DenoisedType = DenoisedType.None,
)
