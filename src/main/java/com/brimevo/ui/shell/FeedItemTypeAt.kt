/*
 * Applies the content-type function to the item at a given index.
 */
package com.brimevo.ui.shell

internal class FeedItemTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
