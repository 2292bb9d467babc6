/*
 * Marks loading, fetches items for the sites on the IO dispatcher, then publishes them and clears
 * the flag.
 */
package com.brimevo.ui.shell

import androidx.compose.runtime.MutableState
import com.brimevo.core.shell.MultiWebSiteShellConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadFeedItems(
    isLoading: MutableState<Boolean>,
    sites: List<MultiWebSiteShellConfig>,
    feedItems: MutableState<List<FeedItem>>
) {
    isLoading.value = true
    val collected = withContext(Dispatchers.IO) { fetchFeedItems(sites) }

    // Set before isLoading is cleared, so the new list is in place when loading ends.
    feedItems.value = collected
    isLoading.value = false
}
