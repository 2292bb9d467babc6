/*
 * Builds two multi-site shell screens: a tab strip that loads each configured site into one shared
 * page, and a merged list read from the sites' RSS or Atom feeds, whose items open in a reader
 * page. fetchFeedItems does the blocking network and XML work and returns FeedItems with unique
 * links. Small function classes such as FeedItemClick, TabSelectAction and the id-selected
 * callbacks turn captured states into handlers. Each handler writes one MutableState, and the
 * composables react to that change.
 */
package com.brimevo.ui.shell

import android.net.Uri
import android.util.Xml
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.core.logging.AppLogger
import com.brimevo.core.shell.MultiWebSiteShellConfig
import com.brimevo.core.shell.ShellConfig
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlPullParser

/**
 * One merged feed entry, whose link also serves as its LazyColumn key in SitesFeed. fetchFeedItems
 * drops any later item whose link repeats an earlier one. Entries with no link all share the empty
 * link, so only the first of those is kept.
 */
data class FeedItem(val title: String, val link: String, val site: String)

/** Reads each site's RSS or Atom feed; a feed that fails is logged and left out. */
internal fun fetchFeedItems(sites: List<MultiWebSiteShellConfig>): List<FeedItem> = sites.filter { it.feedUrl.isNotBlank() }.flatMap { site ->
    try {
        // The stream is opened and parsed inside the per-site try. A bad URL, a network error or
        // malformed XML therefore drops only that site's items.
        URL(site.feedUrl).openStream().use { input ->
            val parser = Xml.newPullParser().apply { setInput(input, null) }
            val items = mutableListOf<FeedItem>()
            // title and link carry over between parser events and are cleared at the start of each
            // item or entry. Text read before the first item, such as the channel's own title,
            // never lands in an entry.
            var title = ""
            var link = ""
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                val tag = parser.name
                if (parser.eventType == XmlPullParser.START_TAG) {
                    // Only start tags are inspected here. For link, an Atom href attribute wins
                    // over the element text, and only the first link inside an entry is kept.
                    when (tag) {
                        "item", "entry" -> {
                            title = ""
                            link = ""
                        }
                        "title" -> title = parser.nextText().trim()
                        "link" -> if (link.isEmpty()) link = parser.getAttributeValue(null, "href") ?: parser.nextText().trim()
                    }
                } else if (parser.eventType == XmlPullParser.END_TAG && (tag == "item" || tag == "entry")) {
                    items += FeedItem(title, link, site.name.ifBlank { extractDomain(site.url) })
                }
            }
            items
        }
    } catch (e: Exception) {
        // The failing site is logged with its feed URL and contributes an empty list, so the other
        // sites still appear.
        AppLogger.e("Feed", "Failed to read ${site.feedUrl}", e)
        emptyList()
    }
}.distinctBy { it.link }

@Composable
internal fun FeedItemCard(item: FeedItem, onClick: () -> Unit) {
    Card(onClick, Modifier.fillMaxWidth().padding(8.dp, 4.dp)) {
        Text(item.title, Modifier.padding(12.dp, 8.dp, 12.dp, 0.dp), style = MaterialTheme.typography.titleMedium)
        Text(item.site, Modifier.padding(12.dp, 0.dp, 12.dp, 8.dp), style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Click handler for one feed item. It sets the title and the URL that SitesFeed watches, and a
 * non-empty URL switches SitesFeed to its reader page.
 */
internal class FeedItemClick(
    private val item: FeedItem,
    private val openUrlState: MutableState<String>,
    private val openTitleState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        openTitleState.value = item.title
        openUrlState.value = item.link
    }
}

/**
 * Tab click handler. Changing selectedTab restarts the LaunchedEffect in MultiSiteScaffold, which
 * then loads that tab's site.
 */
internal class TabSelectAction(private val index: Int, private val selectedTab: MutableIntState) : () -> Unit {
    override fun invoke() {
        selectedTab.intValue = index
    }
}

internal fun extractDomain(url: String): String = Uri.parse(url).host ?: url

@Suppress("UNCHECKED_CAST")
internal fun multiWebTabItems(sites: List<*>, selectedTab: MutableIntState, scope: LazyListScope) = scope.items(
    sites.size,
    key = TabKeyAt({ index, site -> "$index ${(site as MultiWebSiteShellConfig).url}" }, sites) as (Int) -> Any,
    contentType = TabItemNoType(sites),
    itemContent = TabItemContent(sites as List<MultiWebSiteShellConfig>, selectedTab).let { tab -> { index -> tab(this, index) } }
)

/** The sites as tabs over one page, with the page's title above and its bar below. */
@Composable
internal fun MultiSiteScaffold(config: ShellConfig, activity: ShellActivity) {
    val selectedTab = remember { mutableIntStateOf(0) }
    val webView = remember { mutableStateOf<WebView?>(null) }
    // The effect is keyed on the tab index, so it runs for tab 0 on first composition and again
    // after each tab change. StateCallback id 3 is openSite, which writes the chosen site's URL
    // into activity.pageUrl for PageWebView to show.
    LaunchedEffect(selectedTab.intValue) { StateCallback(activity.pageUrl, 3)(config.sites[selectedTab.intValue]) }
    Column(Modifier.fillMaxSize()) {
        Text(activity.pageTitle.value, Modifier.padding(12.dp, 8.dp), style = MaterialTheme.typography.titleMedium, maxLines = 1)
        LazyRow(
            Modifier.fillMaxWidth().height(56.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            content = ShellActivityCallback(1, config.sites, selectedTab) as LazyListScope.() -> Unit
        )
        PageWebView(activity, config, activity.pageUrl, webView, Modifier.weight(1f))
        webView.value?.let {
            // The bar appears only once webView holds a view. Ids 5, 6 and 1 resolve to the
            // scaffold go-back, go-forward and reload helpers; 6 reaches go-forward through the
            // else branch.
            NavBar(Strings.back to WebViewNavAction(it, 5), Strings.forward to WebViewNavAction(it, 6), Strings.reload to WebViewNavAction(it, 1))
        }
    }
}

/** The sites' feeds as one list; an item opens in a page titled with it until back. */
@Composable
internal fun SitesFeed(config: ShellConfig, activity: ShellActivity) {
    val scope = rememberCoroutineScope()
    val isLoading = remember { mutableStateOf(false) }
    val feedItems = remember { mutableStateOf(emptyList<FeedItem>()) }
    val openUrl = remember { mutableStateOf("") }
    val openTitle = remember { mutableStateOf("") }
    LaunchedEffect(Unit) { loadFeedItems(isLoading, config.sites, feedItems) }
    // While a page is open, the reader replaces the list and the function returns early.
    // BackHandler and the back button both clear openUrl, which brings the list back.
    if (openUrl.value.isNotEmpty()) {
        val close = { openUrl.value = "" }
        BackHandler(onBack = close)
        Column(Modifier.fillMaxSize()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(close) { Text(Strings.back) }
                Text(openTitle.value, style = MaterialTheme.typography.titleMedium, maxLines = 1)
            }
            PageWebView(activity, config, openUrl, remember { mutableStateOf(null) }, Modifier.weight(1f))
        }
        return
    }
    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(Strings.feed, Modifier.weight(1f).padding(16.dp), style = MaterialTheme.typography.titleLarge)
            (ThreeArgCallback(scope, isLoading, config.sites, feedItems) as @Composable RowScope.() -> Unit)()
        }
        val items = feedItems.value
        LazyColumn {
            // Items are keyed by link, which fetchFeedItems has made unique. LazyColumn throws on
            // a duplicate key.
            items(
                items.size,
                key = FeedItemKeyAt({ (it as FeedItem).link }, items) as (Int) -> Any,
                contentType = FeedItemTypeAt(FeedItemNoKey, items),
                itemContent = FeedItemRow(items, openUrl, openTitle).let { row -> { index -> row(this, index) } }
            )
        }
    }
}

/**
 * Each scaffold helper forwards to the matching ShellActivity helper, so WebViewNavAction ids that
 * reach these behave like the direct ones.
 */
internal fun scaffoldWebViewGoBack(webView: WebView) = ShellActivity.webViewGoBack(webView)

internal fun scaffoldWebViewGoForward(webView: WebView) = ShellActivity.webViewGoForward(webView)

internal fun scaffoldWebViewReload(webView: WebView) = ShellActivity.webViewReload(webView)

internal fun openSite(url: MutableState<*>, site: MultiWebSiteShellConfig) = url.put(site.url)

internal fun feedRefreshButton(
    scope: CoroutineScope, sites: List<*>, isLoading: MutableState<*>, feedItems: MutableState<*>,
    row: RowScope, composer: Composer, changed: Int
) {
    compose(composer, changed) {
        // The button is enabled whenever isLoading is not true, which includes a null value. Taps
        // are blocked only while a load is running.
        TextButton(ButtonAction(scope, isLoading, sites, feedItems) as () -> Unit, with(row) { Modifier.align(Alignment.CenterVertically) }, isLoading.value != true) {
            Text(Strings.refresh)
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal fun refreshFeed(
    scope: CoroutineScope, isLoading: MutableState<*>, sites: List<*>, feedItems: MutableState<*>
) = scope.launch {
    loadFeedItems(isLoading as MutableState<Boolean>, sites as List<MultiWebSiteShellConfig>, feedItems as MutableState<List<FeedItem>>)
}
