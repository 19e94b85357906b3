/*
 * Drives CalbevanLocation under Robolectric with simulated GPS fixes and checks what a listener
 * hears: one-shot and live requests, timeouts, removal, fallback and denoising against two local
 * DenoiseServer instances. Every call lands in received; feed sends a fix through the shadow
 * LocationManager and spins the main looper until the expected count arrives or about five seconds
 * pass. Denoised configs reach the servers over real HTTP through HttpNetworkProvider, directly or
 * by way of callerProvider. JUnit makes a new instance for each test and stopServers runs after
 * each one, so no state carries over between tests.
 */
package ir.calbevan.common.presentation

import android.location.LocationManager
import android.os.Looper
import ir.calbevan.common.data.remote.*
import ir.calbevan.common.data.remote.model.*
import ir.calbevan.common.data.remote.model.HttpRequestMethod.*
import ir.calbevan.common.domain.model.Location
import ir.calbevan.common.domain.model.toLocation
import ir.calbevan.common.presentation.listener.CalbevanLocationListener
import ir.calbevan.common.presentation.model.*
import ir.calbevan.core.data.remote.HttpNetworkProvider
import ir.calbevan.core.domain.model.location.DenoisedType
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.DenoiseServer
import java.io.IOException
import java.time.Duration
import kotlin.concurrent.thread
import ir.calbevan.core.data.remote.api.model.RequestData as CoreRequestData
import ir.calbevan.core.domain.model.location.Location as CoreLocation
import ir.calbevan.core.presentation.model.CalbevanLocationConfig as CoreConfig

@RunWith(RobolectricTestRunner::class)
class CalbevanLocationTest {
    private val application = RuntimeEnvironment.getApplication()
    private val raw = CalbevanLocationConfig.Raw(ApplicationInitializer(application), ApplicationInfo("app"))
    private val calbevanLocation = CalbevanLocation()
    /**
     * Holds every call in order, nulls included; all assertions read it.
     */
    private val received = mutableListOf<Location?>()
    private val listener = object : CalbevanLocationListener {
        override fun onLocationReceived(location: Location?) {
            received += location
        }
    }
    /**
     * keyedServer wants "key" at /auth and its token at /denoise. openServer has no key, so Custom
     * configs reach it without signing in.
     */
    private val keyedServer = DenoiseServer(apiKey = "key")
    private val openServer = DenoiseServer()

    /** A caller's own client, over HTTP. */
    private val callerProvider = object : NetworkProvider {
        override suspend fun apiCall(request: RequestData): ResponseData {
            // Converts the request to the core model, sends it with a new HttpNetworkProvider and
            // copies code, headers and body back, so error statuses come back as responses rather
            // than exceptions.
            val core = CoreRequestData(request.url, request.method.toCoreHttpRequestMethod(), request.headers, request.body)
            return HttpNetworkProvider().apiCall(core).let { ResponseData(it.code, it.headers, it.body) }
        }
    }

    @After
    fun stopServers() {
        keyedServer.stop()
        openServer.stop()
    }

    private var fixCount = 0L

    /** A fix a second after the one before. */
    private fun fix(latitude: Double, accuracy: Float = 10f) = android.location.Location(LocationManager.GPS_PROVIDER).also {
        it.latitude = latitude
        it.longitude = 51.0
        it.accuracy = accuracy
        it.time = 1_000L
        // Pre-increment makes the first fix 1_000_000_000 ns, which is 1000 ms, and the second
        // 2000 ms; time stays 1_000 for all.
        it.elapsedRealtimeNanos = ++fixCount * 1_000_000_000L
    }

    /** Plays the device: reports the fix and waits until the listener has heard [count] locations in all. */
    private fun feed(fix: android.location.Location, count: Int = received.size + 1) {
        shadowOf(application.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        // At most 500 rounds of 10 ms. If count is already reached, it returns after one idle,
        // which is how a test feeds a fix that must add nothing.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (received.size >= count) return
            Thread.sleep(10)
        }
    }

    /**
     * Advances the looper clock, which runs delayed posts such as the one-shot timeout without
     * real waiting.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Sends the given key to keyedServer, so "wrong key" fails at /auth with 401.
     */
    private fun defaultConfig(apiKey: String) = CalbevanLocationConfig.Denoised.Default(
        apiKey,
        ServiceConfig.Full(UrlConfig("${keyedServer.url}/auth", Post), UrlConfig("${keyedServer.url}/denoise", Post)),
        applicationInitializer = raw.applicationInitializer,
        applicationInfo = raw.applicationInfo,
    )

    private fun customConfig(provider: NetworkProvider, networkConfig: CalbevanNetworkConfig = CalbevanNetworkConfig.default) =
        CalbevanLocationConfig.Denoised.Custom(
            ServiceConfig.Derivative(UrlConfig("${openServer.url}/denoise", Post)),
            provider, networkConfig, raw.applicationInitializer, raw.applicationInfo,
        )

    @Test
    fun oneShotGivesOneRawFixWithMissingReadingsAsNull() {
        calbevanLocation.start(raw)
        calbevanLocation.getLocation(10_000, listener)
        feed(fix(35.7).also { it.altitude = 1200.0; it.speed = 3f })
        feed(fix(1.0), count = 1)

        // Bearing was never set, so it is null; accuracy 10f becomes 10.0, and the first fix's
        // nanoseconds give 1000 ms.
        assertEquals(listOf(Location(35.7, 51.0, 1200.0, 1_000L, 10.0, 1_000L, 3f, null, false)), received)
    }

    @Test
    fun oneShotGivesNullOnceWhenNoFixComesInTime() {
        calbevanLocation.start(raw)
        calbevanLocation.getLocation(1_000, listener)
        // Nothing happens at 999 ms; the next millisecond runs the timeout, which delivers null
        // once, and a later fix adds nothing.
        idleFor(999)
        assertEquals(emptyList<Location?>(), received)
        idleFor(1)
        feed(fix(1.0), count = 1)
        assertEquals(listOf<Location?>(null), received)
    }

    @Test
    fun removedOneShotListenerHearsNothing() {
        calbevanLocation.start(raw)
        calbevanLocation.getLocation(1_000, listener)
        calbevanLocation.removeGetLocationListener(listener)
        // Idling 2000 ms, past the 1000 ms timeout, shows that the removal also cancelled the
        // timeout.
        feed(fix(1.0), count = 0)
        idleFor(2_000)
        assertEquals(emptyList<Location?>(), received)
    }

    @Test
    fun liveListenerStartedTwiceGetsEveryFixOnceUntilRemoved() {
        calbevanLocation.start(raw)
        repeat(2) { calbevanLocation.getLiveLocation(1_000, listener) }
        feed(fix(1.0))
        feed(fix(2.0))
        calbevanLocation.removeLiveLocationListener(listener)
        feed(fix(3.0), count = 2)
        assertEquals(listOf(1.0, 2.0), received.map { it?.latitude })
    }

    @Test
    fun defaultSignsInAndGivesTheServiceDenoisedFix() {
        calbevanLocation.start(defaultConfig("key"))
        calbevanLocation.getLiveLocation(1_000, listener)
        // keyedServer keeps both fixes for "app", so the second answer averages them: (0.35 +
        // 1.412) / 0.05 = 35.24.
        feed(fix(35.0, accuracy = 10f))
        feed(fix(35.3, accuracy = 5f))

        // weighted by 1/accuracy²: 1/100 and 1/25
        assertEquals((35.0 / 100 + 35.3 / 25) / (1.0 / 100 + 1.0 / 25), received.last()!!.latitude, 1e-9)
        assertTrue(received.last()!!.isDenoised)
    }

    @Test
    fun failedOrSlowDenoisingFallsBackToTheRawFix() {
        val slowProvider = object : NetworkProvider {
            override suspend fun apiCall(request: RequestData): ResponseData {
                delay(60_000)
                return callerProvider.apiCall(request)
            }
        }
        val failingLegacyProvider = object : LegacyNetworkProvider {
            override fun apiCall(request: RequestData, callback: NetworkCallback) = callback.onError(IOException("offline"))
        }
        // Three failures: 401 at sign-in, a 60 s delay against a 300 ms timeout, and an immediate
        // onError. Each must leave the raw 35.0 with isDenoised false.
        val configs = listOf(
            defaultConfig("wrong key"),
            customConfig(slowProvider, CalbevanNetworkConfig(denoisingRequestTimeOutByMilliSecond = 300)),
            customConfig(failingLegacyProvider.toNetworkProvider()),
        )
        for (config in configs) {
            calbevanLocation.start(config)
            calbevanLocation.getLocation(10_000, listener)
            feed(fix(35.0))
        }
        assertEquals(List(3) { 35.0 to false }, received.map { it!!.latitude to it.isDenoised })
    }

    @Test
    fun customAndLegacyProvidersCarryTheRequestAndComeBackDenoised() {
        val legacyProvider = object : LegacyNetworkProvider {
            override fun apiCall(request: RequestData, callback: NetworkCallback) {
                // Answers on a new thread, sending success to onSuccess and any exception to
                // onError, so the bridge resumes from a foreign thread.
                thread { runCatching { runBlocking { callerProvider.apiCall(request) } }.fold(callback::onSuccess, callback::onError) }
            }
        }
        for (provider in listOf(callerProvider, legacyProvider.toNetworkProvider())) {
            calbevanLocation.start(customConfig(provider))
            calbevanLocation.getLocation(10_000, listener)
            feed(fix(35.0))
        }
        assertEquals(listOf(true, true), received.map { it!!.isDenoised })
    }

    @Test
    fun updateDenoiseMethodChangesTheServiceMethodAndRefusesOthers() {
        calbevanLocation.start(raw)
        // The raw config has no denoising, so this fails before any method check.
        assertThrows(IllegalStateException::class.java) { calbevanLocation.updateDenoiseMethod("mean") }

        // Allows mean and weighted, starts on weighted, and sets a 2000 ms timeout.
        calbevanLocation.start(customConfig(callerProvider, CalbevanNetworkConfig("weighted", listOf("mean", "weighted"), 2_000)))
        assertThrows(IllegalArgumentException::class.java) { calbevanLocation.updateDenoiseMethod("median") }
        calbevanLocation.updateDenoiseMethod("mean")
        calbevanLocation.getLiveLocation(1_000, listener)
        feed(fix(35.0, accuracy = 10f))
        feed(fix(35.3, accuracy = 5f))
        // mean ignores the accuracies 10 and 5: (35.0 + 35.3) / 2 = 35.15.
        assertEquals(35.15, received.last()!!.latitude, 1e-9)
    }

    @Test
    fun modelConversionsKeepEveryValue() {
        for (verb in listOf(Get, Post, Put, Delete, Patch, Head, Options)) {
            assertEquals(verb.name, verb.toCoreHttpRequestMethod().name)
            assertEquals(verb, verb.toCoreHttpRequestMethod().toCommonHttpRequestMethod())
        }
        val coreLocation = CoreLocation(1.0, 2.0, null, 3L, null, 4L, null, null, null)
        for (type in DenoisedType.entries) {
            // Every type except None must count as denoised.
            assertEquals(type != DenoisedType.None, coreLocation.copy(denoisedType = type).toLocation().isDenoised)
        }
        val normal = raw.toCoreCalbevanLocationConfig() as CoreConfig.Normal
        assertEquals(application to "app", normal.applicationInitializer.application to normal.applicationInfo.id)
    }
}
