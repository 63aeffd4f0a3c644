// Stand-in for the vendors' API server (see the class comment below); test scope.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.Base64
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Stands in for the vendors' API server (the hosts `<sub>.planner.example` and the App$DomainApi default,
 * pointed at 127.0.0.1 by the build's hosts file): HTTPS on 127.0.0.1 with the certificate the build made.
 * It checks the Basic auth the native-lib stand-in gives, keeps each uploaded file, records the device
 * registrations, binds, unbinds, reviews and heartbeats for a test to read back, serves the side menu from
 * api-menu.json (and the vendor's logo it names), redirects the site's short links and signs Pusher's
 * private-channel auth with the settings' key and secret.
 *
 * A test calls [start] (once per JVM; later calls do nothing), reads [records] ("register", "bind", "unbind",
 * "review", "heartbeat", "upload", "menu", "pusher-auth"), [clear]s them between tests and may [stop] it.
 */
object ApiServer {

    private val gson = Gson()
    private val nextId = AtomicInteger(1)
    private var server: HttpsServer? = null

    /** Each record is the request's form fields (an upload's also "file", "fileName", "contentType"). */
    private val records = Collections.synchronizedMap(mutableMapOf<String, MutableList<Map<String, String>>>())

    @JvmStatic
    val uploadsDir = File(Settings.dir, "uploads")

    @JvmStatic
    @Synchronized
    fun start() {
        if (server != null) return
        val password = Settings["tls.password"].toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream(File(Settings.dir, "server.p12")).use { keyStore.load(it, password) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(keyStore, password)
        val tls = SSLContext.getInstance("TLS")
        tls.init(keys.keyManagers, null, null)

        val https = HttpsServer.create(InetSocketAddress("127.0.0.1", Settings["api.port"].toInt()), 0)
        https.httpsConfigurator = HttpsConfigurator(tls)
        https.createContext("/api/upload") { answer(it) { upload(it) } }
        https.createContext("/api/device/register") { answer(it) { result("register", form(it)) } }
        https.createContext("/api/device/bind") { answer(it) { result("bind", form(it)) } }
        https.createContext("/api/device/unbind") { answer(it) { result("unbind", form(it)) } }
        https.createContext("/api/review") { answer(it) { result("review", form(it)) } }
        https.createContext("/api/heartbeat") { answer(it) { result("heartbeat", mapOf()) } }
        https.createContext("/api/menu") { answer(it) { menu(it) } }
        https.createContext("/vendors/logo.png") { logo(it) }
        https.createContext("/l/") { shortLink(it) }
        https.createContext("/" + Settings["api.user"] + "/1.2" + Settings["pusher.auth.endpoint"]) {
            answer(it) { pusherAuth(it) }
        }
        https.start()
        server = https
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    @JvmStatic
    fun records(kind: String): List<Map<String, String>> = synchronized(records) { records[kind]?.toList() ?: listOf() }

    @JvmStatic
    fun clear() = records.clear()

    private class Answer(val status: Int, val body: Any)

    /** Answers 401 unless the request carries the settings' Basic auth, else the handler's JSON. */
    private fun answer(exchange: HttpExchange, handler: () -> Answer) {
        val expected = "Basic " + Base64.getEncoder()
                .encodeToString((Settings["api.user"] + ":" + Settings["api.password"]).toByteArray())
        val reply = try {
            if (exchange.requestHeaders.getFirst("Authorization") != expected) {
                Answer(401, mapOf("error" to mapOf("code" to 401, "message" to "unauthorized")))
            } else handler()
        } catch (e: Exception) {
            Answer(500, mapOf("error" to mapOf("code" to 500, "message" to e.toString())))
        }
        val bytes = gson.toJson(reply.body).toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun record(kind: String, fields: Map<String, String>) {
        synchronized(records) { records.getOrPut(kind) { mutableListOf() }.add(fields) }
    }

    /** Records the form and answers a Result whose result is the record with its id. */
    private fun result(kind: String, fields: Map<String, String>): Answer {
        record(kind, fields)
        return Answer(200, mapOf("result" to mapOf("id" to nextId.getAndIncrement()) + fields))
    }

    private fun form(exchange: HttpExchange): Map<String, String> {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val query = listOfNotNull(exchange.requestURI.rawQuery, body.takeIf { it.isNotEmpty() }).joinToString("&")
        return query.split('&').filter { it.isNotEmpty() }.associate {
            val pair = it.split('=', limit = 2)
            URLDecoder.decode(pair[0], "UTF-8") to URLDecoder.decode(pair.getOrElse(1) { "" }, "UTF-8")
        }
    }

    /** The vendor is logged when the Cookie header carries an EMP_ID other than 0. */
    private fun menu(exchange: HttpExchange): Answer {
        val cookies = (exchange.requestHeaders.getFirst("Cookie") ?: "").split(';').associate {
            it.trim().substringBefore('=') to it.trim().substringAfter('=', "")
        }
        val empId = cookies["EMP_ID"].orEmpty()
        val logged = empId.isNotEmpty() && empId != "0" && empId != "null"
        val menu = File(Settings.file.parentFile, Settings["api.menu.file"]).reader().use {
            gson.fromJson(it, JsonObject::class.java)
        }
        menu.getAsJsonObject("vendor").addProperty("isLogged", logged)
        record("menu", mapOf("EMP_ID" to empId))
        return Answer(200, menu)
    }

    /** The vendor's logo that api-menu.json names, as the site serves images (no auth): a PNG drawn here. */
    private fun logo(exchange: HttpExchange) {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x2E7D32); fillRect(0, 0, 64, 64); dispose() }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        exchange.responseHeaders.set("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The site's short links (the app's deep links resolve their first hop): "/l/<path>" redirects to "/<path>". */
    private fun shortLink(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host")?.substringBefore(':') ?: "www.planner.example"
        val query = exchange.requestURI.rawQuery?.let { "?$it" } ?: ""
        exchange.responseHeaders.set("Location", "https://$host/" + exchange.requestURI.rawPath.removePrefix("/l/") + query)
        exchange.sendResponseHeaders(302, -1)
        exchange.close()
    }

    private fun pusherAuth(exchange: HttpExchange): Answer {
        val fields = form(exchange)
        val socketId = fields["socket_id"].orEmpty()
        val channel = fields["channel_name"].orEmpty()
        if (socketId.isEmpty() || !channel.startsWith(Settings["pusher.channel.prefix"])) {
            return Answer(403, mapOf("error" to mapOf("code" to 403, "message" to "forbidden: $channel")))
        }
        record("pusher-auth", fields)
        return Answer(200, mapOf("auth" to PusherServer.sign(Settings["pusher.key"], Settings["pusher.secret"], socketId, channel)))
    }

    /**
     * Keeps the multipart "file" part under [uploadsDir] and answers errorCode 0 with a callback script
     * naming the kept file and the request's randomId and sourceUrl.
     */
    private fun upload(exchange: HttpExchange): Answer {
        val boundary = (exchange.requestHeaders.getFirst("Content-Type") ?: "").substringAfter("boundary=", "")
                .trim('"')
        val fields = mutableMapOf<String, String>()
        var file: File? = null
        for (part in parts(exchange.requestBody.readBytes(), boundary)) {
            val head = String(part, 0, headEnd(part), Charsets.UTF_8)
            val content = part.copyOfRange(headEnd(part) + 4, part.size)
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) }.orEmpty()
            val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
            val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            if (fileName != null) {
                uploadsDir.mkdirs()
                file = File(uploadsDir, "${nextId.getAndIncrement()}-" + File(fileName).name).apply { writeBytes(content) }
                fields["fileName"] = fileName
                fields["contentType"] = head.lines().firstOrNull { it.startsWith("Content-Type", true) }
                        ?.substringAfter(':')?.trim().orEmpty()
                fields[name] = file.absolutePath
            } else {
                fields[name] = content.toString(Charsets.UTF_8)
            }
        }
        if (file == null) return Answer(200, mapOf("errorCode" to 1, "callback" to "", "message" to "no file"))
        record("upload", fields)
        val script = "appUploadCallback(" + gson.toJson(mapOf("randomId" to fields["randomId"],
                "sourceUrl" to fields["sourceUrl"], "file" to file.name)) + ")"
        return Answer(200, mapOf("errorCode" to 0, "callback" to script, "message" to "uploaded"))
    }

    /** Splits a multipart body at "--boundary" lines; each part is its headers, a blank line and its bytes. */
    private fun parts(body: ByteArray, boundary: String): List<ByteArray> {
        val delimiter = "--$boundary".toByteArray()
        val starts = mutableListOf<Int>()
        var i = indexOf(body, delimiter, 0)
        while (i >= 0) {
            starts.add(i)
            i = indexOf(body, delimiter, i + delimiter.size)
        }
        return starts.zipWithNext().map { (from, to) -> body.copyOfRange(from + delimiter.size + 2, to - 2) }
    }

    private fun headEnd(part: ByteArray) = indexOf(part, "\r\n\r\n".toByteArray(), 0).let { if (it < 0) part.size - 4 else it }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}
