/*
 * Wraps a core CalbevanLocation and forwards each call to it after converting the common config and
 * listeners into core types. Every listener passed to getLocation or getLiveLocation becomes a new
 * core adapter. That adapter is stored under the caller's listener so the matching remove call can
 * give the same adapter back to the core. One-shot and live listeners are kept in separate maps.
 */
package ir.calbevan.common.presentation

import ir.calbevan.common.presentation.listener.CalbevanLocationListener
import ir.calbevan.common.presentation.listener.toCoreCalbevanLocationListener
import ir.calbevan.common.presentation.model.CalbevanLocationConfig
import ir.calbevan.common.presentation.model.toCoreCalbevanLocationConfig

class CalbevanLocation {
    private val calbevanLocation = ir.calbevan.core.presentation.CalbevanLocation()
    /**
     * Keys are the caller's listeners and values are the adapters given to the core. The remove
     * methods look adapters up here.
     */
    private val liveLocationListenerMap = LinkedHashMap<CalbevanLocationListener, ir.calbevan.core.presentation.listener.CalbevanLocationListener>()
    private val locationListenerMap = LinkedHashMap<CalbevanLocationListener, ir.calbevan.core.presentation.listener.CalbevanLocationListener>()

    fun start(calbevanLocationConfig: CalbevanLocationConfig) {
        calbevanLocation.start(calbevanLocationConfig.toCoreCalbevanLocationConfig())
    }

    fun updateDenoiseMethod(denoiseMethod: String) {
        calbevanLocation.updateDenoiseMethod(denoiseMethod)
    }

    fun getLocation(timeoutByMilliSecond: Long, calbevanLocationListener: CalbevanLocationListener) {
        val coreListener = calbevanLocationListener.toCoreCalbevanLocationListener()
        calbevanLocation.getLocation(timeoutByMilliSecond, coreListener)
        // Registering the same listener again overwrites its entry, so a later removal passes only
        // the newest adapter.
        locationListenerMap[calbevanLocationListener] = coreListener
    }

    fun removeGetLocationListener(calbevanLocationListener: CalbevanLocationListener) {
        // An unknown listener returns early without calling the core.
        val locationListener = locationListenerMap[calbevanLocationListener] ?: return
        calbevanLocation.removeGetLocationListener(locationListener)
        locationListenerMap.remove(calbevanLocationListener)
    }

    fun getLiveLocation(intervalByMilliSecond: Long, calbevanLocationListener: CalbevanLocationListener) {
        val coreListener = calbevanLocationListener.toCoreCalbevanLocationListener()
        liveLocationListenerMap[calbevanLocationListener]?.let(calbevanLocation::removeLiveLocationListener)
        calbevanLocation.getLiveLocation(intervalByMilliSecond, coreListener)
        liveLocationListenerMap[calbevanLocationListener] = coreListener
    }

    fun removeLiveLocationListener(calbevanLocationListener: CalbevanLocationListener) {
        val liveLocationListener = liveLocationListenerMap[calbevanLocationListener] ?: return
        calbevanLocation.removeLiveLocationListener(liveLocationListener)
        liveLocationListenerMap.remove(calbevanLocationListener)
    }
}
