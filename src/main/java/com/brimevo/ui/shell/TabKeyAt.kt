/*
 * Passes both the index and its item to the key function.
 */
package com.brimevo.ui.shell

internal class TabKeyAt(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
