package com.brimevo.ui.shell

import android.webkit.WebView
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brimevo.core.shell.MultiWebSiteShellConfig
import kotlinx.coroutines.CoroutineScope

data class FeedItem(val title: String, val link: String, val site: String)

internal fun fetchFeedItems(sites: List<MultiWebSiteShellConfig>): List<FeedItem> = TODO("issue 5")

@Composable
internal fun FeedItemCard(item: FeedItem, onClick: () -> Unit): Unit = TODO("issue 5")

internal class FeedItemClick(
    private val item: FeedItem,
    private val openUrlState: MutableState<String>,
    private val openTitleState: MutableState<String>
) : () -> Unit {
    override fun invoke(): Unit = TODO("issue 5")
}

internal class TabSelectAction(private val index: Int, private val selectedTab: MutableIntState) : () -> Unit {
    override fun invoke(): Unit = TODO("issue 5")
}

internal fun extractDomain(url: String): String = TODO("issue 5")

internal fun multiWebTabItems(sites: List<*>, selectedTab: MutableIntState, scope: LazyListScope): Unit = TODO("issue 5")

internal fun scaffoldWebViewGoBack(webView: WebView) = ShellActivity.webViewGoBack(webView)

internal fun scaffoldWebViewGoForward(webView: WebView) = ShellActivity.webViewGoForward(webView)

internal fun scaffoldWebViewReload(webView: WebView) = ShellActivity.webViewReload(webView)

internal fun `$r8$lambda$vBSfG_l_oKHcj33GUbpnKqyN1p8`(url: MutableState<*>, site: MultiWebSiteShellConfig): Unit = TODO("issue 5")

internal fun `$r8$lambda$KQ4SPOcVR4qjP1WZzcuYrKzbPQ4`(
    scope: CoroutineScope, sites: List<*>, isLoading: MutableState<*>, feedItems: MutableState<*>,
    row: RowScope, composer: Composer, changed: Int
): Unit = TODO("issue 5")

internal fun `$r8$lambda$kOBU2ic_DX_2xq1dfO9OgZ_PkUQ`(
    scope: CoroutineScope, isLoading: MutableState<*>, sites: List<*>, feedItems: MutableState<*>
): Unit = TODO("issue 5")
