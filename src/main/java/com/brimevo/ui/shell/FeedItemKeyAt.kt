/*
 * Applies the key function to the item at a given index.
 */
package com.brimevo.ui.shell

internal class FeedItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
