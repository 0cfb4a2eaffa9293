/*
 * Robolectric tests of the launch screen and of add-on detection and rating. The first test drives
 * the UI end to end: it writes two IWAD files and a one-map PWAD under the app's folders and saves
 * a field of view. It then picks the folder, each IWAD (checking the compatibility text) and the
 * map. Play must build the expected command line, and a favourite must survive activity
 * recreation. The second test calls detectAddon, iwadProfile and verdict directly on generated
 * files.
 */
package com.cynera.freedoom.ui.launch

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cynera.freedoom.AppSettings
import com.cynera.freedoom.MainActivity
import com.cynera.freedoom.engine.EngineActivity
import com.cynera.freedoom.openTab
import com.cynera.freedoom.ui.options.EngineOptions
import com.cynera.freedoom.ui.options.buildEngineCvarArgs
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

// A PWAD of empty lumps.
private fun wad(f: File, vararg lumps: String): File {
    // The header is 12 bytes (magic, lump count, directory offset), and each directory entry is 16
    // (offset, size, 8-byte name), so one lump gives 28 bytes.
    val b = ByteBuffer.allocate(12 + 16 * lumps.size).order(ByteOrder.LITTLE_ENDIAN)
    // A directory offset of 12 puts the directory right after the header.
    b.put("PWAD".toByteArray()).putInt(lumps.size).putInt(12)
    // Every lump has offset 12 and size 0, so it is empty. padEnd does not truncate, so lump names
    // must be at most 8 ASCII characters or the buffer overflows.
    lumps.forEach { b.putInt(12).putInt(0).put(it.padEnd(8, '\u0000').toByteArray()) }
    // Targets may sit in subfolders such as pw/, which must exist before writing.
    f.parentFile!!.mkdirs()
    f.writeBytes(b.array())
    return f
}

@RunWith(RobolectricTestRunner::class)
class LaunchScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun pickSelectPlayAndFavourite() {
        val ctx = rule.activity
        val base = AppSettings.baseDir(ctx)
        val pwad = wad(File(AppSettings.wadsDir(ctx), "pw/map01.wad"), "MAP01")
        File(base, "doom.wad").writeText("IWAD")
        File(base, "doom2.wad").writeText("IWAD")
        EngineOptions(fov = 75).save(ctx)
        rule.openTab("Launch")
        rule.onNodeWithText("pw/").performClick()
        rule.onNodeWithText("doom2.wad").performClick()
        rule.onNodeWithText("DOOM MAPXX · compatible").assertExists()
        rule.onNodeWithText("doom.wad").performClick()
        rule.onNodeWithText("DOOM MAPXX · minor mismatch").assertExists()
        rule.onNodeWithText("map01.wad").performClick()
        // onNode fails unless exactly one node is toggleable, and that node must be on.
        rule.onNode(isToggleable()).assertIsOn()
        rule.onNodeWithText("Play").performClick()
        // Takes the intent Play started. The expected line uses the last IWAD picked, doom.wad,
        // and the options saved earlier.
        val line = shadowOf(rule.activity).nextStartedActivity.getStringExtra(EngineActivity.EXTRA_ARGS)
        assertEquals("-iwad ${File(base, "doom.wad").path} -file ${pwad.path} " + buildEngineCvarArgs(EngineOptions(fov = 75)), line)
        rule.onNodeWithText("Up").performClick()
        rule.onNodeWithContentDescription("Add to favourites").performClick()
        // Recreating the activity shows the favourite is stored beyond the activity instance.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithContentDescription("Remove from favourites").assertExists()
    }

    @Test
    fun detectAndRate() {
        val dir = rule.activity.filesDir
        val doom2 = iwadProfile("DOOM2.WAD")
        // BEHAVIOR: Hexen; E#M# and MAPxx: BOTH.
        val hexen = detectAddon(wad(File(dir, "maps.wad"), "E1M1", "MAP01", "BEHAVIOR"))
        assertEquals(AddonInfo(GameFamily.HEXEN, MapSlot.BOTH), hexen)
        assertEquals(Verdict.INCOMPATIBLE, verdict(doom2, hexen))
        // Bad header: the name decides.
        val bad = File(dir, "heretic_x.wad").apply { writeText("junk") }
        assertEquals(AddonInfo(GameFamily.HERETIC, MapSlot.NONE), detectAddon(bad))
        // readme.txt is never created, so this rates a missing file.
        assertEquals(Verdict.UNKNOWN, verdict(doom2, detectAddon(File(dir, "readme.txt"))))
        assertEquals(Verdict.COMPATIBLE, verdict(iwadProfile("doom.wad"), AddonInfo(GameFamily.DOOM, MapSlot.BOTH)))
    }
}
