package com.cynera.freedoom.idgames

import java.io.File
import java.util.zip.ZipFile

/** Unzips only the content files of an add-on zip, flat, into a folder; install returns their count. */
object ZipInstaller {
    val CONTENT_EXTENSIONS = setOf("wad", "pk3", "pk7", "deh", "bex")

    fun install(zip: File, dest: File): Int = ZipFile(zip).use { z ->
        z.entries().asSequence().filter { !it.isDirectory && File(it.name).extension.lowercase() in CONTENT_EXTENSIONS }
            .onEach { e ->
                dest.mkdirs()
                z.getInputStream(e).use { i -> File(dest, File(e.name).name).outputStream().use { i.copyTo(it) } }
            }.count()
    }
}
