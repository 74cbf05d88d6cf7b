/*
 * Feeds the Gson body converter two bodies. A JSON body must parse into a JsonObject whose errno
 * is 200, and an HTML page must be refused with a JsonDataException whose message ends with the
 * raw body text.
 */
package com.valtetix.client.rest.converter

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valtetix.client.rest.exception.JsonDataException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GsonResponseBodyConverterTest {
    private val converter = GsonResponseBodyConverter(Gson().getAdapter(JsonObject::class.java))

    @Test
    fun readsJsonAndRefusesOtherBodies() {
        val json = """{"errno":200,"errmsg":"ok"}""".toResponseBody("application/json; charset=utf-8".toMediaType())
        assertEquals(200, converter.convert(json)!!.get("errno").asInt)

        // Both the media type and the content differ from JSON here, so the refusal is expected
        // whichever of the two the converter looks at.
        val page = "<html>busy</html>".toResponseBody("text/html".toMediaType())
        val error = assertThrows(JsonDataException::class.java) { converter.convert(page) }
        assertEquals("服务器返回数据的格式不是json: <html>busy</html>", error.message)
    }
}
