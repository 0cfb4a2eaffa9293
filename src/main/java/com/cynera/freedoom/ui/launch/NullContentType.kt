/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.cynera.freedoom.ui.launch

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
