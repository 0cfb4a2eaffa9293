// Stand-in for the add-on archive: serves a folder on 127.0.0.1 as the mirrors' tree (files, HTML listings) under
// /pub/ and the idgames-style API (search, get) at /api, computed from it. An add-on is a .zip with its .txt beside it.
package com.cynera.freedoom.stubs

import android.content.Context
import com.cynera.freedoom.AppSettings
import com.cynera.freedoom.idgames.IdgamesFile
import com.cynera.freedoom.idgames.idgamesJson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.encodeToString
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class ArchiveServer(private val root: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/pub/") { ex ->
            val f = File(root, URLDecoder.decode(ex.requestURI.rawPath.removePrefix("/pub/"), "UTF-8"))
            send(ex, if (f.isDirectory) f.listFiles()!!.sorted().joinToString("\n", "<a href=\"../\">Up</a>\n") {
                val name = it.name + if (it.isDirectory) "/" else ""
                "<a href=\"$name\">$name</a>"
            }.toByteArray() else f.takeIf { it.isFile }?.readBytes())
        }
        server.createContext("/api") { ex ->
            val q = ex.requestURI.rawQuery.split('&').associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val files = root.walk().filter { it.extension == "zip" && txt(it).isFile }.sorted().mapIndexed(::info).toList()
            val json = if (q["action"] == "search") {
                "{\"file\":" + idgamesJson.encodeToString(files.filter { (it.filename + " " + it.title).contains(q["query"]!!, true) }) + "}"
            } else files.find { it.dir + it.filename == q["file"] }?.let { idgamesJson.encodeToString(it) }
            send(ex, json?.let { "{\"content\":$it}".toByteArray() })
        }
        server.start()
    }

    /** Points the app's archive settings at this server. */
    fun useIn(context: Context) {
        AppSettings.setStringOption(context, AppSettings.KEY_API_URL, "$url/api")
        AppSettings.setStringOption(context, AppSettings.KEY_MIRRORS, "$url/pub/")
    }

    fun stop() = server.stop(0)

    private fun txt(zip: File) = File(zip.path.removeSuffix(".zip") + ".txt")

    /** From the .txt's lines; the id is the file's place in the folder. */
    private fun info(index: Int, zip: File): IdgamesFile {
        val txt = txt(zip).readText()
        fun field(key: String) = Regex("(?m)^$key\\s*:\\s*(.*)$").find(txt)?.groupValues?.get(1)?.trim()
        val dir = zip.relativeTo(root).invariantSeparatorsPath.removeSuffix(zip.name)
        return IdgamesFile(index + 1L, field("Title"), field("Author"), field("Description"), dir, zip.name, zip.length(), textfile = txt)
    }

    /** null: 404 */
    private fun send(ex: HttpExchange, body: ByteArray?) {
        ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong()?.takeIf { it > 0 } ?: -1)
        ex.responseBody.use { it.write(body ?: ByteArray(0)) }
    }
}
