/*
 * Plain JUnit tests for three idgames helpers: the text-file parser that reads game family and map
 * naming, the HTML directory-listing parser, and the zip installer.
 */
package com.cynera.freedoom.idgames

import com.cynera.freedoom.idgames.ArchiveListingParser.Node
import com.cynera.freedoom.ui.launch.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class IdgamesParsersTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test fun textfileReadsGameLineAndMapNames() {
        // A space before the colon still reads as the Game line, and E#M# names give EPISODIC.
        assertEquals(AddonInfo(GameFamily.HERETIC, MapSlot.EPISODIC), TextfileParser.parse("Game : Heretic\nMaps: E1M1-E1M9"))
        // Both naming styles in one text give BOTH.
        assertEquals(AddonInfo(GameFamily.DOOM, MapSlot.BOTH), TextfileParser.parse("Game: Doom 2\nE1M1, MAP01"))
        assertEquals(AddonInfo(GameFamily.UNKNOWN, MapSlot.NONE), TextfileParser.parse("A game about maps"))
    }

    @Test fun listingSkipsParentSortAndAbsoluteLinks() {
        // Only relative entries survive. Sort links, absolute paths, the parent link and full URLs
        // are dropped. A trailing slash marks a folder, and %20 is decoded to a space.
        val html = """<a href="?C=N;O=D">N</a><a href="/pub/">P</a><a href="../">U</a><a href="levels/">l</a><a href="my%20map.zip">m</a><a href="http://x/">x</a>"""
        assertEquals(listOf(Node("levels", true), Node("my map.zip", false)), ArchiveListingParser.parse(html))
    }

    @Test fun zipInstallerTakesOnlyContentFiles() {
        val zip = tmp.newFile()
        ZipOutputStream(zip.outputStream()).use { z -> listOf("maps/a.WAD", "a.txt", "b.deh").forEach { z.putNextEntry(ZipEntry(it)); z.write(1) } }
        // install returns the number of files kept. The .txt is left out, the upper-case .WAD
        // still counts, and the maps/ folder is flattened away.
        assertEquals(2, ZipInstaller.install(zip, File(tmp.root, "out")))
        assertEquals(setOf("a.WAD", "b.deh"), File(tmp.root, "out").list()!!.toSet())
    }
}
