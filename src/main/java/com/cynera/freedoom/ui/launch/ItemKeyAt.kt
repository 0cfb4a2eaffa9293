/*
 * Adapts an item-based key lambda to lookup by index; an out-of-range index throws.
 */
package com.cynera.freedoom.ui.launch

internal class ItemKeyAt(private val key: (Any) -> Any, private val items: List<Any>) {
    operator fun invoke(index: Int): Any = key(items[index])
}
