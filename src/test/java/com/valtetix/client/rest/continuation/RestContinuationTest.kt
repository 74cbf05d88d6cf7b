/*
 * Drives real Rest.api() requests against StubBackend and records which RestContinuation callbacks
 * fire, and in what order. run() attaches a Recorder and pumps the main looper until "finished"
 * arrives or ten seconds pass. The first test walks one session in order: signed out, a login with
 * no code, an sms request, a coded login, a request carrying the token, then an unreachable port.
 * Each step needs the backend and token state that the step before it left.
 */
package com.valtetix.client.rest.continuation

import android.os.Looper
import backend.StubBackend
import com.blankj.utilcode.util.Utils
import com.hjq.umeng.Global
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valtetix.client.bean.TokenBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.bolts.Task
import com.valtetix.client.util.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException

/**
 * Rest.api() calls answered by the stand-in backend; errno decides which callback runs.
 */
@RunWith(RobolectricTestRunner::class)
class RestContinuationTest {
    init {
        // utilcodex's manifest provider runs this on a device; Robolectric does not start providers.
        Utils.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Records each callback as one string in call order. onFailed appends errno and errmsg after a
     * space, and onSuccess keeps the data for later use, as with the token below.
     */
    private class Recorder<T> : RestContinuation<T>() {
        val events = mutableListOf<String>()
        var received: T? = null
        override fun onSuccess(data: T?, errmsg: String?) { received = data; events += "success" }
        override fun onFailed(response: Response<*>?) { events += "failed ${response?.errno} ${response?.errmsg}" }
        override fun onError(error: Exception?) { events += "error" }
        override fun onFinished() { events += "finished" }
    }

    /**
     * Callbacks may be queued on the main looper, so it is idled every 10 ms until the last event
     * is "finished" or 10 s pass. On timeout the recorder is still returned, and the missing
     * "finished" fails the caller's assertion.
     */
    private fun <T> run(task: Task<Response<T>>): Recorder<T> {
        val continuation = Recorder<T>()
        task.continueWith(continuation)
        val end = System.currentTimeMillis() + 10_000
        while (continuation.events.lastOrNull() != "finished" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return continuation
    }

    @Test
    fun errnoDecidesTheCallback() {
        UserUtil.logoutLogin() // signed out, whatever the tests before left
        // Signed out, getUserHome records only "finished" and posts true on go_login_activity. The
        // extra idle lets that posted value reach the observer before it is checked.
        var login = false
        LiveEventBus.get<Boolean>("go_login_activity").observeForever { login = it }
        assertEquals(listOf("finished"), run(Rest.api().getUserHome()).events)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(login)

        // Without a code the login fails. Only the word before the first space is compared, so the
        // backend's errno and errmsg are free.
        assertEquals("failed", run(Rest.api().mobileLogin(mutableMapOf<String, Any>("mobile" to "13800000000")))
            .events.first().substringBefore(" "))

        // The sms request makes StubBackend keep a code for this number, and smsCode() reads it
        // back.
        run(Rest.api().sms(mutableMapOf<String, Any>("mobile" to "13800000000")))
        val signedIn = run(Rest.api().mobileLogin(
            mutableMapOf<String, Any>("mobile" to "13800000000", "code" to StubBackend.smsCode("13800000000"))))
        assertEquals(listOf("success", "finished"), signedIn.events)
        // With the returned token stored, the same home request now succeeds.
        UserUtil.setToken(signedIn.received as TokenBean)
        assertEquals(listOf("success", "finished"), run(Rest.api().getUserHome()).events)

        // Every request is rewritten to port 1, where nothing answers, so the call throws and
        // onError runs first.
        val unreachable = Rest.uploadOkHttpClient().newBuilder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().url(chain.request().url.newBuilder().port(1).build()).build())
        }.build()
        assertEquals("error", run(Rest.api(unreachable).loginCheck()).events.first())
    }

    @Test
    fun faultedTaskFinishesOnce() {
        // The callable throws and the executor runs it inline, giving a faulted task. It must
        // record error once, then a single finished.
        val faulted = run(Task.call<Response<Any>>({ throw IOException("down") }, { it.run() }))
        assertEquals(listOf("error", "finished"), faulted.events)
    }

    @Test
    fun farClockIsCorrectedFromTheServerTime() {
        // Waits up to 5 s for the loginCheck answer to replace the clock difference of 3600. The
        // new value must lie within 60 of zero.
        Global.instance().diff_time = 3600
        run(Rest.api().loginCheck())
        val end = System.currentTimeMillis() + 5_000
        while (Global.instance().diff_time == 3600L && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(Math.abs(Global.instance().diff_time) < 60)
    }
}
