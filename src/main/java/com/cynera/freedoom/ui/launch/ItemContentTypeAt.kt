/*
 * Adapts an item-based contentType lambda to lookup by index into items.
 */
package com.cynera.freedoom.ui.launch

internal class ItemContentTypeAt(private val contentType: (Any) -> Any?, private val items: List<Any>) {
    operator fun invoke(index: Int): Any? = contentType(items[index])
}
