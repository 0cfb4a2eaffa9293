/*
 * Robolectric UI tests of the Browse tab against a local archive server. The server is fed from a
 * temporary copy of the sample archive, so tests can add or delete files without touching the
 * samples. Before each test the activity's settings are pointed at the server and the tab is
 * opened; the server is stopped after. Helpers wait for text, compare rows' vertical positions,
 * and click a button inside the row that shows a given title.
 */
package com.cynera.freedoom.ui.browse

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.cynera.freedoom.AppSettings
import com.cynera.freedoom.MainActivity
import com.cynera.freedoom.openTab
import com.cynera.freedoom.stubs.ArchiveServer
import org.junit.*
import org.junit.Assert.*
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * A 1600dp-tall screen gives room for the rows the tests look for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class BrowseTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val tmp = TemporaryFolder()
    /**
     * Lazy, so the copy is made on first use in start, after TemporaryFolder has created its root.
     */
    private val archive by lazy { tmp.newFolder().also { File("stubs/archive/sample").copyRecursively(it) } }
    private val server by lazy { ArchiveServer(archive) }
    /**
     * A getter, so each use reads the base folder from the current settings.
     */
    private val base get() = AppSettings.baseDir(rule.activity)

    @Before fun start() {
        server.useIn(rule.activity)
        rule.openTab("Browse")
    }

    @After fun stop() = server.stop()

    /**
     * Polls until some node shows the text and fails after 9000 ms.
     */
    private fun waitFor(text: String) = rule.waitUntil(9000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Searches the unmerged tree, so text inside merged rows is found. Returns the top of its
     * bounds in root coordinates.
     */
    private fun top(text: String) = rule.onNodeWithText(text, true).fetchSemanticsNode().boundsInRoot.top
    /**
     * Matches a button only when one of its ancestors shows the row's text, so identical buttons
     * in different rows are told apart.
     */
    private fun click(button: String, row: String) = rule.onNode(hasText(button) and hasAnyAncestor(hasText(row))).performClick()

    @Test fun catalogListsAllThree() {
        listOf("Doom II", "Freedoom: Phase 2", "Tiny Map").forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test fun searchFindsOnlyTheMatch() {
        // The match is added to the archive after the catalog loaded, so it can only be found by a
        // live search.
        File(archive, "levels/doom2/tinymap.zip").copyTo(File(archive, "mine/mymap.zip"))
        File(archive, "mine/mymap.txt").writeText("Title : My Map")
        rule.onNodeWithText("Search the archive").performTextInput("mymap")
        waitFor("My Map")
        rule.onNodeWithText("Tiny Map").assertDoesNotExist()
    }

    @Test fun archiveListsFoldersFirstAndOpensOne() {
        File(archive, "a.txt").writeText("a")
        rule.onNodeWithText("ARCHIVE").performClick()
        waitFor("levels/")
        // A smaller top means higher on screen, so the folder must be listed above the file.
        assertTrue(top("levels/") < top("a.txt"))
        rule.onNodeWithText("levels/").performClick()
        waitFor("doom2/")
        // Up returns to the archive root, where iwads/ is listed.
        rule.onNodeWithText("Up", true).performClick()
        waitFor("iwads/")
    }

    @Test fun detailShowsFamilyFromText() {
        rule.onNodeWithText("Tiny Map").performClick()
        waitFor("DOOM MAPXX")
    }

    @Test fun downloadInstallsContentOrFails() {
        // With the file gone, Phase 1's download later in the test must fail on every mirror.
        File(archive, "iwads/freedoom1.wad").delete()
        click("Download", "Tiny Map")
        waitFor("Installed")
        // The zip's content lands under wads/doom2/tinymap as the only file there.
        assertEquals("tinymap.wad", File(base, "wads/doom2/tinymap").list()!!.single())
        click("Download", "Freedoom: Phase 1")
        waitFor("Download failed on every mirror")
    }

    @Test fun importCopiesPickedDocument() {
        val picked = tmp.newFile().apply { writeText("IWAD") }
        click("Import", "Doom II")
        val activity = shadowOf(rule.activity)
        // Answers the document picker with the temp file's URI, as if the user had chosen it.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The copy finishes later, so the test waits for the file.
        rule.waitUntil { File(base, "doom2.wad").isFile }
        assertEquals("IWAD", File(base, "doom2.wad").readText())
    }

    @Test fun installedListsIwadsFirstAndDeletes() {
        File(base, "wads/doom2/aaa").mkdirs()
        File(base, "wads/doom2/aaa/aaa.wad").writeText("PWAD")
        File(base, "zzz.wad").writeText("IWAD")
        rule.onNodeWithText("INSTALLED").performClick()
        // The IWAD at the base root is listed above the add-on folder even though "aaa" sorts
        // first by name.
        assertTrue(top("zzz.wad") < top("aaa"))
        rule.onNodeWithText("aaa", true).performClick()
        rule.onNodeWithText("Delete").performClick()
        rule.onNodeWithText("aaa", true).assertDoesNotExist()
    }
}
