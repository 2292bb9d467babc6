/*
 * Draws one site tab for a lazy list as a clickable, full-height column with an icon above a
 * one-line label. The tab is selected when the shared selectedTab value equals its index.
 * Selection enlarges the icon and colours both icon and label with the primary colour instead of
 * onSurfaceVariant. Clicks go to a TabSelectAction built from the index and that shared state.
 */
package com.brimevo.ui.shell

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brimevo.core.shell.MultiWebSiteShellConfig

internal class TabItemContent(
    private val items: List<MultiWebSiteShellConfig>,
    private val selectedTab: MutableIntState
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val site = items[index]
        // Selection is by position, so reordering items moves the highlight to whichever site now
        // holds that index.
        val selected = selectedTab.intValue == index
        Column(
            modifier = Modifier
                .widthIn(min = 0.dp)
                .fillMaxHeight()
                .clickable(
                    onClick = remember(index) {
                        TabSelectAction(index = index, selectedTab = selectedTab)
                    }
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An emoji that is blank, such as only spaces, falls back to the Language icon. Sizes
            // are 18sp versus 16sp for the emoji and 20dp versus 18dp for the icon.
            if (site.iconEmoji.isNotBlank()) {
                Text(
                    text = site.iconEmoji,
                    fontSize = if (selected) 18.sp else 16.sp
                )
            } else {
                Icon(
                    Icons.Outlined.Language,
                    contentDescription = null,
                    modifier = Modifier.size(if (selected) 20.dp else 18.dp),
                    tint = if (selected) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    }
                )
            }
            // A blank name falls back to extractDomain of the site URL.
            Text(
                text = site.name.ifBlank { extractDomain(site.url) },
                color = if (selected) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
                fontSize = 10.sp,
                lineHeight = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
