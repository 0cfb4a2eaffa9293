package com.cynera.freedoom.idgames

import java.net.URLDecoder

/** Reads a mirror's HTML folder listing: hrefs ending in "/" are folders; parent and sort links are skipped. */
object ArchiveListingParser {
    data class Node(val name: String, val isDir: Boolean)

    private val HREF = Regex("href=\"([^\"?#/:][^\"?#:]*)\"", RegexOption.IGNORE_CASE)

    fun parse(html: String): List<Node> = HREF.findAll(html).map { it.groupValues[1] }
        .filter { !it.startsWith("..") }
        .map { Node(URLDecoder.decode(it.trimEnd('/'), "UTF-8"), it.endsWith("/")) }
        .distinct().toList()
}
