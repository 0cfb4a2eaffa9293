package com.cynera.freedoom.ui.editor

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

/** Mirror axes applied to every painted cell. */
enum class Symmetry { None, LeftRight, TopBottom, Both }

/** Grid rules on row-major cell indices (index = y * width + x). Cells off the grid are dropped. */
object MapGridOps {
    /** Bresenham cells from (x0, y0) to (x1, y1), both ends included. */
    fun lineCells(w: Int, h: Int, x0: Int, y0: Int, x1: Int, y1: Int): List<Int> {
        val out = ArrayList<Int>()
        val dx = abs(x1 - x0)
        val dy = -abs(y1 - y0)
        var err = dx + dy
        var x = x0
        var y = y0
        while (true) {
            if (x in 0 until w && y in 0 until h) out += y * w + x
            if (x == x1 && y == y1) return out
            val e2 = 2 * err
            if (e2 >= dy) { err += dy; x += (x1 - x0).sign }
            if (e2 <= dx) { err += dx; y += (y1 - y0).sign }
        }
    }

    /** The rectangle spanned by two corners: every cell when [filled], else its border. */
    fun rectCells(w: Int, h: Int, x0: Int, y0: Int, x1: Int, y1: Int, filled: Boolean): List<Int> {
        val out = ArrayList<Int>()
        for (y in min(y0, y1)..max(y0, y1)) for (x in min(x0, x1)..max(x0, x1)) {
            if (x !in 0 until w || y !in 0 until h) continue
            if (filled || x == x0 || x == x1 || y == y0 || y == y1) out += y * w + x
        }
        return out
    }

    /** The cells plus their mirror images across the map's centre lines. */
    fun expandSymmetry(cells: Collection<Int>, w: Int, h: Int, sym: Symmetry): Set<Int> {
        val out = LinkedHashSet<Int>()
        for (i in cells) {
            val x = i % w
            val y = i / w
            out += i
            if (sym == Symmetry.LeftRight || sym == Symmetry.Both) out += y * w + (w - 1 - x)
            if (sym == Symmetry.TopBottom || sym == Symmetry.Both) out += (h - 1 - y) * w + x
            if (sym == Symmetry.Both) out += (h - 1 - y) * w + (w - 1 - x)
        }
        return out
    }

    /** The cells turned clockwise [turns] quarter turns; each turn maps (x, y) to (h-1-y, x) and swaps w and h. */
    fun rotateCells(cells: List<Int>, w: Int, h: Int, turns: Int): List<Int> {
        var c = cells
        var cw = w
        var ch = h
        repeat(turns) {
            val src = c
            val sw = cw
            val sh = ch
            c = List(sw * sh) { i -> src[(sh - 1 - i % sh) * sw + i / sh] }
            cw = sh; ch = sw
        }
        return c
    }

    /** The cells flipped left to right. */
    fun mirrorCells(cells: List<Int>, w: Int, h: Int): List<Int> = List(w * h) { i -> cells[i - i % w + (w - 1 - i % w)] }

    /** The 4-connected region of cells holding the same tile as (x, y). */
    fun floodCells(tiles: IntArray, w: Int, h: Int, x: Int, y: Int): List<Int> {
        val from = tiles[y * w + x]
        val seen = BooleanArray(tiles.size)
        val todo = ArrayDeque(listOf(y * w + x))
        seen[y * w + x] = true
        val out = ArrayList<Int>()
        while (todo.isNotEmpty()) {
            val i = todo.removeLast()
            out += i
            val cx = i % w
            val cy = i / w
            for ((nx, ny) in listOf(cx - 1 to cy, cx + 1 to cy, cx to cy - 1, cx to cy + 1)) {
                val n = ny * w + nx
                if (nx in 0 until w && ny in 0 until h && !seen[n] && tiles[n] == from) { seen[n] = true; todo += n }
            }
        }
        return out
    }
}
