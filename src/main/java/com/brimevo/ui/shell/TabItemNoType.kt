/*
 * Always returns null, but indexes items first so out-of-range indices throw.
 */
package com.brimevo.ui.shell

internal class TabItemNoType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
