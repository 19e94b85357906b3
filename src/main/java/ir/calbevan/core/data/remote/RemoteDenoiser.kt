/*
 * Sends a fix to the denoising service of a Pro.Remote config and gives it back with the service's
 * latitude, longitude and accuracy. Default signs in with its API key once, before its first
 * request, and sends the token with each; Custom sends through the caller's provider as it is.
 */
package ir.calbevan.core.data.remote

import ir.calbevan.core.data.remote.api.model.RequestData
import ir.calbevan.core.data.remote.api.model.UrlConfig
import ir.calbevan.core.domain.model.location.DenoisedType
import ir.calbevan.core.domain.model.location.Location
import ir.calbevan.core.presentation.model.CalbevanLocationConfig.Pro.Remote
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection

/**
 * One instance serves every fix of a config, so the token and denoiseMethod carry over from one
 * call to the next.
 */
internal class RemoteDenoiser(val config: Remote) {
    /**
     * Chosen once: Default gets a new HttpNetworkProvider and Custom gets the caller's provider.
     */
    private val networkProvider = when (config) {
        is Remote.Default -> HttpNetworkProvider()
        is Remote.Custom -> config.customNetworkProvider
    }
    /**
     * The lock serializes signIn, so fixes denoised at the same time lead to a single sign-in
     * request. token stays null until a sign-in succeeds, so a failed sign-in is tried again on
     * the next fix.
     */
    private val signInLock = Mutex()
    private var token: String? = null

    /**
     * Volatile because updateDenoiseMethod writes it on the caller's thread while denoise reads it
     * on an IO thread.
     */
    @Volatile
    var denoiseMethod: String? = config.calbevanNetworkConfig.defaultDenoiseMethod

    suspend fun denoise(location: Location): Location {
        // For Default the sign-in comes first, so a sign-in failure throws out of denoise before
        // the fix is sent.
        val authorization = if (config is Remote.Default) mapOf("Authorization" to "Bearer ${signIn(config)}") else emptyMap()
        // org.json drops a key whose value is null, so a null method and any missing altitude,
        // accuracy, speed or bearing are left out of the body instead of being sent as null.
        val body = JSONObject()
            .put("appId", config.applicationInfo.id)
            .put("method", denoiseMethod)
            .put("latitude", location.latitude)
            .put("longitude", location.longitude)
            .put("altitude", location.altitude)
            .put("accuracy", location.accuracy)
            .put("speed", location.speed)
            .put("bearing", location.bearing)
            .put("timestamp", location.timestamp)
        val answer = send(config.serviceConfig.getLocationConfig, body, authorization)
        // Only latitude, longitude and accuracy come from the answer; altitude, both timestamps,
        // speed, bearing and isMocked are kept from the raw fix.
        return location.copy(
            latitude = answer.getDouble("latitude"),
            longitude = answer.getDouble("longitude"),
            accuracy = answer.getDouble("accuracy"),
            denoisedType = DenoisedType.Remote,
        )
    }

    private suspend fun signIn(config: Remote.Default): String = signInLock.withLock {
        token ?: send(config.serviceConfig.authConfig, JSONObject().put("apiKey", config.apiKey))
            .getString("token")
            .also { token = it }
    }

    private suspend fun send(urlConfig: UrlConfig, body: JSONObject, headers: Map<String, String> = emptyMap()): JSONObject {
        // Content-Type is added last, so it replaces a caller header of the same name.
        val request = RequestData(urlConfig.url, urlConfig.httpRequestMethod, headers + ("Content-Type" to "application/json"), body.toString())
        val response = networkProvider.apiCall(request)
        // Any other status throws, 201 and 204 included. A body that is not JSON then throws from
        // the JSONObject constructor, and a missing key throws from getDouble or getString.
        if (response.code != HttpURLConnection.HTTP_OK) throw IOException("${request.url} answered ${response.code}")
        return JSONObject(response.body)
    }
}
