/*
 * A key function that ignores its item and always returns null.
 */
package com.brimevo.ui.shell

internal object FeedItemNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
