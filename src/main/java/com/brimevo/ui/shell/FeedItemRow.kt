/*
 * Draws the feed item at an index with FeedItemCard, giving it a FeedItemClick built from that
 * item and the two shared MutableState holders.
 */
package com.brimevo.ui.shell

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class FeedItemRow(
    private val items: List<FeedItem>,
    private val openUrlState: MutableState<String>,
    private val openTitleState: MutableState<String>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        FeedItemCard(
            item = item,
            onClick = remember(item) {
                FeedItemClick(
                    item = item,
                    openUrlState = openUrlState,
                    openTitleState = openTitleState
                )
            }
        )
    }
}
