/*
 * The core's location service. start takes the LocationManager from the config's application;
 * fixes come from the GPS provider on the main looper. Under a Pro.Remote config each
 * fix is denoised off the main thread first, and the raw fix stands in when denoising fails or
 * takes longer than the config's timeout. Listeners are always called on the main looper.
 */
package ir.calbevan.core.presentation

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import ir.calbevan.core.data.remote.RemoteDenoiser
import ir.calbevan.core.domain.model.location.Location
import ir.calbevan.core.presentation.listener.CalbevanLocationListener
import ir.calbevan.core.presentation.model.CalbevanLocationConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * start may be called again, which replaces the LocationManager and denoiser; requests already
 * registered stay registered.
 */
class CalbevanLocation {
    /**
     * Carries one-shot timeouts and denoised results onto the main looper, which is also where GPS
     * updates arrive.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * SupervisorJob keeps one failed denoising from cancelling the scope and, with it, the
     * coroutines of other fixes.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var locationManager: LocationManager
    /**
     * Null under Normal; updateDenoiseMethod refuses on that basis.
     */
    private var denoiser: RemoteDenoiser? = null
    /**
     * Maps each caller listener to the Android listener registered for it. A one-shot entry leaves
     * the map on its fix, its timeout or its removal.
     */
    private val locationRequests = HashMap<CalbevanLocationListener, LocationListener>()
    private val liveLocationRequests = HashMap<CalbevanLocationListener, LocationListener>()

    fun start(calbevanLocationConfig: CalbevanLocationConfig) {
        locationManager = calbevanLocationConfig.applicationInitializer.application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        denoiser = (calbevanLocationConfig as? CalbevanLocationConfig.Pro.Remote)?.let(::RemoteDenoiser)
    }

    fun updateDenoiseMethod(denoiseMethod: String) {
        val denoiser = checkNotNull(denoiser) { "The config has no denoising" }
        // Throws IllegalStateException when there is no denoising and IllegalArgumentException for
        // a name outside denoiseMethods; for example, with mean and weighted allowed, median is
        // refused.
        require(denoiseMethod in denoiser.config.calbevanNetworkConfig.denoiseMethods) { "Unknown denoise method: $denoiseMethod" }
        denoiser.denoiseMethod = denoiseMethod
    }

    fun getLocation(timeoutByMilliSecond: Long, calbevanLocationListener: CalbevanLocationListener) {
        val request = object : LocationListener {
            override fun onLocationChanged(location: android.location.Location) {
                // The first fix ends the request: updates stop and the timeout posted with this
                // token is cancelled, so only the denoising timeout bounds what follows.
                locationManager.removeUpdates(this)
                mainHandler.removeCallbacksAndMessages(this)
                // Runs just before delivery. It removes the entry and passes only if the entry was
                // this request, so a listener removed during denoising hears nothing.
                deliver(location, calbevanLocationListener) { locationRequests.remove(calbevanLocationListener) === this }
            }
        }
        locationRequests[calbevanLocationListener] = request
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, request, Looper.getMainLooper())
        // The request is used as the token, so exactly this timeout can be cancelled; when it
        // expires, the request is torn down and the listener gets null.
        mainHandler.postDelayed({
            removeGetLocationListener(calbevanLocationListener)
            calbevanLocationListener.onLocationReceived(null)
        }, request, timeoutByMilliSecond)
    }

    fun removeGetLocationListener(calbevanLocationListener: CalbevanLocationListener) {
        // Returns quietly when no one-shot request is pending, for example after its fix or its
        // timeout.
        val request = locationRequests.remove(calbevanLocationListener) ?: return
        locationManager.removeUpdates(request)
        mainHandler.removeCallbacksAndMessages(request)
    }

    fun getLiveLocation(intervalByMilliSecond: Long, calbevanLocationListener: CalbevanLocationListener) {
        // Checks membership only, so live entries stay in the map across deliveries, and a fix
        // still being denoised after removal is dropped.
        val request = LocationListener { location ->
            deliver(location, calbevanLocationListener) { calbevanLocationListener in liveLocationRequests }
        }
        liveLocationRequests[calbevanLocationListener] = request
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalByMilliSecond, 0f, request, Looper.getMainLooper())
    }

    fun removeLiveLocationListener(calbevanLocationListener: CalbevanLocationListener) {
        liveLocationRequests.remove(calbevanLocationListener)?.let(locationManager::removeUpdates)
    }

    /**
     * Hands the fix on, denoised when the config asks for it, if stillWanted holds once it is ready.
     */
    private fun deliver(fix: android.location.Location, listener: CalbevanLocationListener, stillWanted: () -> Boolean) {
        val raw = fix.toCoreLocation()
        // Read once, so a start made during denoising doesn't change the denoiser or timeout used
        // for this fix.
        val denoiser = denoiser
        if (denoiser == null) {
            // onLocationChanged already runs on the main looper, so without denoising the listener
            // is called right away.
            if (stillWanted()) listener.onLocationReceived(raw)
            return
        }
        scope.launch {
            // Apart from this coroutine, so that a client blocking past the timeout is left behind.
            val denoising = scope.async { denoiser.denoise(raw) }
            // An exception from denoise becomes null through runCatching, and a timeout becomes
            // null from withTimeoutOrNull; both fall back to raw. For example, a 300 ms timeout
            // against a provider that delays 60 s gives the raw fix after about 300 ms.
            val location = withTimeoutOrNull(denoiser.config.calbevanNetworkConfig.denoisingRequestTimeOutByMilliSecond) { runCatching { denoising.await() }.getOrNull() } ?: raw
            mainHandler.post { if (stillWanted()) listener.onLocationReceived(location) }
        }
    }

    /**
     * has* checks turn absent readings into null; elapsedRealtimeNanos / 1_000_000 turns
     * 2_000_000_000 ns into 2000 ms.
     */
    private fun android.location.Location.toCoreLocation() = Location(
        latitude = latitude,
        longitude = longitude,
        altitude = if (hasAltitude()) altitude else null,
        timestamp = time,
        accuracy = if (hasAccuracy()) accuracy.toDouble() else null,
        elapsedRealtimeMillis = elapsedRealtimeNanos / 1_000_000,
        speed = if (hasSpeed()) speed else null,
        bearing = if (hasBearing()) bearing else null,
        isMocked = isMock,
    )
}
