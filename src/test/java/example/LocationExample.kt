/*
 * The library as an app uses it, run under Robolectric, Android's stand-in here:
 * mvn -B test -Dtest=LocationExample
 */
package example

import android.location.LocationManager
import android.os.Looper
import ir.calbevan.common.data.remote.model.*
import ir.calbevan.common.domain.model.Location
import ir.calbevan.common.presentation.CalbevanLocation
import ir.calbevan.common.presentation.listener.CalbevanLocationListener
import ir.calbevan.common.presentation.model.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.DenoiseServer

@RunWith(RobolectricTestRunner::class)
class LocationExample {
    private val application = RuntimeEnvironment.getApplication()
    /**
     * Prints each location, or null when a one-shot gets no fix in time.
     */
    private val printer = object : CalbevanLocationListener {
        override fun onLocationReceived(location: Location?) = println(location)
    }

    /** Plays the device: reports a fix, then gives the app a moment to hear it. */
    private fun device(second: Long, latitude: Double, accuracy: Float) {
        val fix = android.location.Location(LocationManager.GPS_PROVIDER)
        fix.latitude = latitude
        fix.longitude = 51.4
        fix.accuracy = accuracy
        fix.time = System.currentTimeMillis()
        // The second count becomes nanoseconds; second 2 gives 2_000_000_000 ns, which is 2000 ms
        // of elapsed realtime.
        fix.elapsedRealtimeNanos = second * 1_000_000_000
        // Hands the fix to Robolectric's shadow LocationManager, which passes it to the GPS
        // listeners registered with it.
        shadowOf(application.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        // Fifty rounds of idling the main looper and sleeping 10 ms give about half a second for
        // callbacks, denoising on IO threads and the post back to finish before the next fix.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    @Test
    fun run() {
        // The server's /auth accepts only "demo-key", the same key the Default config below sends,
        // so sign-in succeeds; server.url carries the free port picked at creation.
        val server = DenoiseServer(apiKey = "demo-key")
        val calbevanLocation = CalbevanLocation()

        println("Raw, one location:")
        // A 5000 ms one-shot: the fix comes at once, so it prints before the timeout.
        calbevanLocation.start(CalbevanLocationConfig.Raw(ApplicationInitializer(application)))
        calbevanLocation.getLocation(5_000, printer)
        device(1, 35.7000, 12f)

        println("Denoised, live:")
        calbevanLocation.start(
            CalbevanLocationConfig.Denoised.Default(
                apiKey = "demo-key",
                fullServiceConfig = ServiceConfig.Full(
                    UrlConfig("${server.url}/auth", HttpRequestMethod.Post),
                    UrlConfig("${server.url}/denoise", HttpRequestMethod.Post),
                ),
                applicationInitializer = ApplicationInitializer(application),
                applicationInfo = ApplicationInfo("example-app"),
            )
        )
        // Each fix below is printed once the server answers. The server averages all fixes it has
        // kept for "example-app", up to five, so later prints blend in earlier fixes.
        calbevanLocation.getLiveLocation(1_000, printer)
        device(2, 35.7002, 8f)
        device(3, 35.6998, 20f)
        device(4, 35.7001, 5f)
        // Live updates stop first; stop(0) then closes the server without waiting.
        calbevanLocation.removeLiveLocationListener(printer)
        server.stop()
    }
}
