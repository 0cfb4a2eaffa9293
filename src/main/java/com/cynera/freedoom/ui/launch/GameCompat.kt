package com.cynera.freedoom.ui.launch

import java.io.File
import java.io.RandomAccessFile
import java.util.zip.ZipFile

/**
 * Game-family awareness: classifies IWADs and add-ons by family and map slot, and
 * rates an add-on against the selected IWAD. Detection reads only the wad *directory*
 * (never the lump data).
 */

/** IWAD basenames → game profile. Most-specific first; anything unmatched is plain Doom. */
private val IWAD_TABLE: List<Pair<Regex, IwadProfile>> = listOf(
    Regex("^(freedoom1|doom1|doomu?|bfgdoom1?)$") to IwadProfile(GameFamily.DOOM, MapSlot.EPISODIC),
    Regex("^(freedoom2|doom2|bfgdoom2|tnt|plutonia|freedm)$") to IwadProfile(GameFamily.DOOM, MapSlot.MAPXX),
    Regex("^(heretic|heretic1|blasphem(er)?)$") to IwadProfile(GameFamily.HERETIC, MapSlot.EPISODIC),
    Regex("^(hexen|hexdd|hexendemo)$") to IwadProfile(GameFamily.HEXEN, MapSlot.MAPXX),
    Regex("^(strife0?|strife1|sve)$") to IwadProfile(GameFamily.STRIFE, MapSlot.MAPXX),
    Regex("^chex.*$") to IwadProfile(GameFamily.CHEX, MapSlot.EPISODIC),
)

fun iwadProfile(filename: String): IwadProfile {
    // For example, "DOOM2.WAD" gives "doom2". A name with no dot is used whole.
    val stem = filename.substringBeforeLast('.').lowercase()
    val match = IWAD_TABLE.firstOrNull { (re, _) -> re.matches(stem) }?.second
    // Anything unmatched is plain Doom with no native slot.
    return match ?: IwadProfile(GameFamily.DOOM, MapSlot.NONE)
}

/** E#M# = episodic map names, MAPxx = numbered map names. */
private val EPISODIC_RE = Regex("^E\\dM\\d$")
private val MAPXX_RE = Regex("^MAP\\d\\d$")

fun verdict(iwad: IwadProfile, addon: AddonInfo): Verdict {
    // An unknown add-on is never reported as INCOMPATIBLE.
    if (addon.family == GameFamily.UNKNOWN) return Verdict.UNKNOWN
    if (addon.family != iwad.family) return Verdict.INCOMPATIBLE
    // Same family: a single-slot add-on whose slot differs from the IWAD's single native
    // slot is only a minor mismatch. Slotless or mixed-slot sides are fine.
    val slotClash = addon.slot.let { it != MapSlot.NONE && it != MapSlot.BOTH } &&
        iwad.nativeSlot.let { it != MapSlot.NONE && it != MapSlot.BOTH } &&
        addon.slot != iwad.nativeSlot
    return if (slotClash) Verdict.MINOR else Verdict.COMPATIBLE
}

// ── Filename → family hint ──────────────────────────────────────────────────

fun familyFromName(name: String): GameFamily = when {
    // The first match wins, so a name containing both "heretic" and "hexen" is Heretic. The checks
    // are case-sensitive and expect a lowercased name.
    name.contains("heretic") || name.contains("htic") -> GameFamily.HERETIC
    name.contains("hexen") -> GameFamily.HEXEN
    name.contains("strife") -> GameFamily.STRIFE
    name.contains("chex") -> GameFamily.CHEX
    else -> GameFamily.UNKNOWN
}

/** The per-game folder name for an add-on; Doom splits into doom/doom2 by map slot. */
fun gameFolderName(info: AddonInfo): String = when (info.family) {
    // NONE and EPISODIC both go to "doom".
    GameFamily.DOOM -> if (info.slot == MapSlot.MAPXX || info.slot == MapSlot.BOTH) "doom2" else "doom"
    GameFamily.HERETIC -> "heretic"
    GameFamily.HEXEN -> "hexen"
    GameFamily.STRIFE -> "strife"
    GameFamily.CHEX -> "chex"
    GameFamily.UNKNOWN -> "unknown"
}

private fun slotOf(episodic: Boolean, mapxx: Boolean): MapSlot = when {
    episodic && mapxx -> MapSlot.BOTH
    episodic -> MapSlot.EPISODIC
    mapxx -> MapSlot.MAPXX
    else -> MapSlot.NONE
}

// ── Detection (cached by path+mtime+size) ───────────────────────────────────

private val cache = HashMap<String, AddonInfo>()

/** Classify a picked add-on. Reads only the .wad directory / .pk3 central directory. */
fun detectAddon(file: File): AddonInfo {
    // Including mtime and length in the key makes an edited file at the same path be detected
    // again.
    val key = "${file.path}|${file.lastModified()}|${file.length()}"
    cache[key]?.let { return it }
    // Any failure (I/O, bad zip, truncated header) yields UNKNOWN/NONE. That result is cached too,
    // so it stays until the file's mtime or size changes.
    val info = runCatching { detectUncached(file) }.getOrElse { AddonInfo(GameFamily.UNKNOWN, MapSlot.NONE) }
    cache[key] = info
    return info
}

private fun detectUncached(file: File): AddonInfo {
    val name = file.name.lowercase()
    val nameFamily = familyFromName(name)

    if (file.isDirectory) {
        // Shallow scan of the directory's own entries only.
        return fromNames(file.list()?.toList() ?: emptyList(), nameFamily)
    }
    return when {
        name.endsWith(".wad") -> detectWad(file, nameFamily)
        name.endsWith(".pk3") -> detectZip(file, nameFamily)
        else -> AddonInfo(nameFamily, MapSlot.NONE)
    }
}

/**
 * Reads the WAD header and lump directory. A BEHAVIOR lump marks a Hexen-format map
 * and decides the family when the filename gives no hint.
 */
private fun detectWad(file: File, nameFamily: GameFamily): AddonInfo {
    return RandomAccessFile(file, "r").use { raf ->
        val hdr = ByteArray(4)
        raf.readFully(hdr)
        val id = String(hdr, Charsets.US_ASCII)
        if (id != "IWAD" && id != "PWAD") return AddonInfo(nameFamily, MapSlot.NONE)
        val numLumps = readLeInt(raf)
        val dirOffset = readLeInt(raf)
        // This bounds the header before it is used: the lump count sizes the list, and the offset
        // must lie inside the file. A count or offset with the top bit set reads as negative and
        // is rejected here.
        if (numLumps !in 1..65535 || dirOffset <= 0 || dirOffset >= file.length()) {
            return AddonInfo(nameFamily, MapSlot.NONE) // corrupt header — trust the filename
        }
        raf.seek(dirOffset.toLong())
        val names = ArrayList<String>(numLumps)
        val entry = ByteArray(16)
        var sawBehavior = false
        for (i in 0 until numLumps) {
            // A short read stops the scan, and the names already read are still classified.
            if (raf.read(entry) != 16) break
            // Each directory entry is 16 bytes: offset (4), size (4), then an 8-byte name padded
            // with NULs or spaces. For example, "MAP01\0\0\0" becomes "MAP01".
            val lump = String(entry, 8, 8, Charsets.US_ASCII).trim('\u0000', ' ').uppercase()
            names.add(lump)
            if (lump == "BEHAVIOR") sawBehavior = true
        }
        val addon = fromNames(names, nameFamily)
        // BEHAVIOR lump → promote an unlabeled wad to Hexen.
        if (sawBehavior && nameFamily == GameFamily.UNKNOWN) AddonInfo(GameFamily.HEXEN, addon.slot) else addon
    }
}

private fun detectZip(file: File, nameFamily: GameFamily): AddonInfo {
    ZipFile(file).use { z ->
        return fromNames(
            z.entries().asSequence().map { e ->
                e.name.substringAfterLast('/').substringBeforeLast('.').uppercase()
            }.toList(),
            nameFamily,
        )
    }
}

/** Family + slot from a lump/entry name list. */
private fun fromNames(rawNames: List<String>, nameFamily: GameFamily): AddonInfo {
    // A name without a dot stays whole, so entries already stripped pass through unchanged.
    val names = rawNames.map { it.substringBeforeLast('.').uppercase() } // strip extensions
    val episodic = names.any { EPISODIC_RE.matches(it) }
    val mapxx = names.any { MAPXX_RE.matches(it) }
    val slot = slotOf(episodic, mapxx)
    // A name hint wins; otherwise any map marker implies Doom.
    val family = when {
        nameFamily != GameFamily.UNKNOWN -> nameFamily
        slot != MapSlot.NONE -> GameFamily.DOOM
        else -> GameFamily.UNKNOWN
    }
    return AddonInfo(family, slot)
}

private fun readLeInt(raf: RandomAccessFile): Int {
    val b = ByteArray(4)
    raf.readFully(b)
    return (b[0].toInt() and 0xFF) or
        ((b[1].toInt() and 0xFF) shl 8) or
        ((b[2].toInt() and 0xFF) shl 16) or
        ((b[3].toInt() and 0xFF) shl 24)
}
