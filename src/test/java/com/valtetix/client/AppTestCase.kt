package com.valtetix.client

import android.os.Looper
import backend.StubBackend
import com.blankj.utilcode.util.Utils
import com.valtetix.client.bean.TokenBean
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.UserUtil
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Base of the screens' tests: the app as the platform starts it, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestCase {

    @Before
    fun startProviders() {
        // utilcodex's manifest provider runs this on a device; Robolectric does not start providers.
        Utils.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Runs the main looper, its clock 50 ms a turn, until [done] holds: the backend answers on other
     * threads, and the screens post delayed work.
     */
    fun waitFor(done: () -> Boolean) {
        // The limit is 10 s of real time, since the backend answers on real threads.
        val end = System.currentTimeMillis() + 10_000
        var held = done()
        while (!held && System.currentTimeMillis() < end) {
            // Moves the paused looper clock on 50 ms and runs the delayed posts that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Gives the backend threads time to reply.
            Thread.sleep(10)
            held = done()
        }
        // Runs work posted by the last callback before the assert.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", held)
    }

    /** Signs in with the sms code the backend sent, as LoginActivity does, and keeps the token. */
    fun signIn(mobile: String = "13800000000") {
        var token: TokenBean? = null
        // Login runs only after the sms request succeeds, because the code exists only once it is
        // sent.
        Rest.api().sms(mutableMapOf<String, Any>("mobile" to mobile)).continueWith(object : RestContinuation<Any>() {
            override fun onSuccess(data: Any?, msg: String?) {
                Rest.api().mobileLogin(mutableMapOf<String, Any>("mobile" to mobile, "code" to StubBackend.smsCode(mobile)))
                    .continueWith(object : RestContinuation<TokenBean>() {
                        override fun onSuccess(data: TokenBean?, msg: String?) {
                            token = data
                        }
                    })
            }
        })
        waitFor { token != null }
        // The token is stored and sign-in marked only once the token has arrived.
        UserUtil.setToken(token)
        AccountManager.setSignState(true)
    }
}
