package com.norrerix.uqbike

import android.os.Looper
import android.view.View
import com.norrerix.uqbike.mvp.model.Api
import com.norrerix.uqbike.mvp.model.UserModel
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The backend stand-in, started once for the test run; it reads the auth codes that the server prints.
 */
object TestBackend {
    private val lines = LinkedBlockingQueue<String>()

    private val process by lazy {
        val java = File(System.getProperty("java.home"), "bin/java").path
        ProcessBuilder(java, "stubs/server/BackendServer.java").redirectErrorStream(true).start().also {
            Runtime.getRuntime().addShutdownHook(Thread(it::destroy))
            thread(isDaemon = true) { it.inputStream.bufferedReader().forEachLine(lines::put) }
            check(lines.poll(60, TimeUnit.SECONDS)?.startsWith("listening") == true) { "backend did not start" }
        }
    }

    fun start() {
        process
    }

    fun codeFor(phone: String): String {
        while (true) {
            val line = lines.poll(10, TimeUnit.SECONDS) ?: error("no code for $phone")
            if (line.startsWith("SMS to $phone:")) return line.substringAfterLast(' ')
        }
    }

    fun login(phone: String) {
        start()
        Api.call("sendAuthCode", "phone" to phone).blockingGet()
        UserModel.login(Api.call("login", "phone" to phone, "code" to codeFor(phone)).blockingGet().getJSONObject("data"))
    }
}

/**
 * Runs the main looper until the condition holds, as answers come from other threads.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * A tap after a second has passed, so the click helpers take it.
 */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    view.performClick()
}
