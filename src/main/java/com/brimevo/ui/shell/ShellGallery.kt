/*
 * Builds the media shells. One is a swipeable image gallery with overlays that a tap shows or
 * hides. One is a video surface driven by a MediaPlayer. The last is a looping background-music
 * player tied to a DisposableEffect. In the gallery, the pager state is the single source of the
 * current page: the overlays read it and move it with animateScrollToPage. Each MediaPlayer sits
 * in a MutableState holder so other code can reach it, and it is released and the holder cleared
 * when its surface or effect goes away.
 */
package com.brimevo.ui.shell

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.brimevo.core.i18n.Strings
import com.brimevo.core.shell.GalleryShellItem
import com.brimevo.core.shell.MediaShellConfig
import com.brimevo.ui.shared.SharedCallback
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The gallery: a pager of the items' images; a tap shows or hides the overlays. */
@Composable
fun ShellGalleryPlayer(items: List<GalleryShellItem>, onBack: () -> Any?) {
    // ShellScreen only calls this with a non-empty gallery, which items[position.value] below
    // needs.
    val pager = rememberPagerState { items.size }
    val overlays = remember { mutableStateOf(true) }
    val position = remember { derivedStateOf(CapturedCall(pager, 1) as () -> Int) }
    val gallery = remember { mutableStateOf(items) }
    val scope = rememberCoroutineScope()
    // Clamping keeps previous and next inside the list: with 5 items on page 4, next asks for 5
    // and scrolls to 4. The launch is needed because animateScrollToPage suspends.
    val go = { page: Int -> scope.launch { pager.animateScrollToPage(page.coerceIn(items.indices)) } }
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // Keying pointerInput on Unit installs the tap detector once, instead of restarting it on
        // every recomposition.
        HorizontalPager(pager, Modifier.fillMaxSize().pointerInput(Unit) {
            detectTapGestures(onTap = StateCallback(overlays, 1) as (Offset) -> Unit)
        }) { GalleryImage(items[it]) }
        // position is derived state, so this overlay recomposes only when the computed page
        // actually changes.
        AnimatedVisibility(
            overlays.value,
            Modifier.align(Alignment.TopCenter),
            content = ThreeArgCallback(CapturedCall(onBack, 2), items[position.value], position, gallery)
                as @Composable AnimatedVisibilityScope.() -> Unit
        )
        // Previous and next read currentPage when clicked, while pick jumps straight to the given
        // page index.
        AnimatedVisibility(
            overlays.value,
            Modifier.align(Alignment.BottomCenter),
            content = ThreeArgCallback(items, { go(pager.currentPage - 1) }, { go(pager.currentPage + 1) }, { page: Int -> go(page) }, 4)
                as @Composable AnimatedVisibilityScope.() -> Unit
        )
    }
}

/** An item's image, decoded off the main thread; a plain dark box while loading or when it fails. */
@Composable
private fun GalleryImage(item: GalleryShellItem) {
    // Keyed on item.url, so a new url restarts loading. The value starts as null, so the dark box
    // shows first.
    val bitmap = produceState<Bitmap?>(null, item.url) {
        // runCatching turns network and decode exceptions into null, and a stream that fails to
        // decode also yields null, so every failure ends as the dark box. The use call closes the
        // stream in every case.
        value = withContext(Dispatchers.IO) { runCatching { URL(item.url).openStream().use(BitmapFactory::decodeStream) }.getOrNull() }
    }.value
    if (bitmap != null) Image(bitmap.asImageBitmap(), item.title, Modifier.fillMaxSize()) else Box(Modifier.fillMaxSize().background(Color.DarkGray))
}

object GalleryOverlayToggle {
    /**
     * Because the test is value != true, both null and false become true and only true becomes
     * false. The tap offset is not used.
     */
    fun toggleOverlays(overlays: MutableState<*>, offset: Offset) = overlays.put(overlays.value != true)
}

internal fun pagerPosition(pager: PagerState) = pager.currentPage

internal fun galleryBack(onBack: Function0<*>) = onBack()

internal fun finishScreen(activity: Activity) = activity.finish()

/**
 * Created once at file level and shared by both overlays: a full-width translucent black strip.
 */
private val overlayModifier = Modifier.fillMaxWidth().background(Color(0x99000000))

internal fun galleryTopOverlay(
    back: Function0<*>, item: GalleryShellItem, position: State<*>, items: MutableState<*>,
    scope: AnimatedVisibilityScope, composer: Composer, changed: Int
) = compose(composer, changed) {
    // animateEnterExit ties the row to the enclosing AnimatedVisibility, so it slides and fades
    // with it.
    Row(with(scope) { overlayModifier.animateEnterExit() }, verticalAlignment = Alignment.CenterVertically) {
        TextButton({ back() }) { Text(Strings.back, color = Color.White) }
        Text(item.title, Modifier.weight(1f), Color.White, maxLines = 1)
        // The counter is 1-based and takes its total from the items state, not the pager: page 0
        // of 7 shows "1 / 7".
        Text("${position.value as Int + 1} / ${(items.value as List<*>).size}", Modifier.padding(12.dp), Color.White)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun galleryBottomOverlay(
    items: List<*>, previous: Function0<*>, next: Function0<*>, pick: Function1<*, *>,
    scope: AnimatedVisibilityScope, composer: Composer, changed: Int
) = compose(composer, changed) {
    Row(with(scope) { overlayModifier.animateEnterExit() }, verticalAlignment = Alignment.CenterVertically) {
        TextButton({ previous() }) { Text(Strings.previous, color = Color.White) }
        LazyRow(Modifier.weight(1f)) {
            // Labels are 1-based, but pick receives the 0-based page index.
            items(items.size) { page -> TextButton({ (pick as (Int) -> Any?)(page) }) { Text("${page + 1}", color = Color.White) } }
        }
        TextButton({ next() }) { Text(Strings.next, color = Color.White) }
    }
}

/** The video: a SurfaceView sized to the video's aspect ratio, played by a MediaPlayer while its surface lives. */
@Composable
internal fun ShellVideo(media: MediaShellConfig, activity: ShellActivity) {
    // Width and height start at 16 and 9, so the view has a 16:9 frame before the video reports
    // its real size.
    val player = remember { mutableStateOf<MediaPlayer?>(null) }
    val width = remember { mutableIntStateOf(16) }
    val height = remember { mutableIntStateOf(9) }
    val prepared = remember { mutableStateOf(false) }
    Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
        // The aspect ratio is recomputed whenever the size states change: a 1920×1080 video gives
        // about 1.78.
        AndroidView(
            factory = SharedCallback(
                ShellScreenCallback(activity, player, media, width, height, prepared),
                { holder: SurfaceHolder, _: Int, _: Int, _: Int -> player.value?.setDisplay(holder) },
                StateCallback(player, 5)
            ) as (Context) -> View,
            modifier = Modifier.fillMaxWidth().aspectRatio(width.intValue.toFloat() / height.intValue)
        )
        // The loading text stays until the prepared listener sets prepared to true.
        if (!prepared.value) Text(Strings.loading, color = Color.White)
    }
}

internal fun startVideoPlayer(
    context: Context, player: MutableState<*>, media: MediaShellConfig, width: MutableIntState, height: MutableIntState,
    prepared: MutableState<*>, holder: SurfaceHolder
) = player.put(MediaPlayer().apply {
    // The player goes into the holder at once, but prepareAsync returns before the video is ready.
    // Playback begins only in the prepared listener, which also sets prepared.
    setDataSource(context, Uri.parse(media.url))
    setDisplay(holder)
    isLooping = media.loop
    setOnVideoSizeChangedListener { _, w, h ->
        if (w > 0 && h > 0) {
            width.intValue = w
            height.intValue = h
        }
    }
    setOnPreparedListener {
        prepared.put(true)
        it.start()
    }
    prepareAsync()
})

/**
 * Clearing the holder after release turns the surface-change lambda's player.value?.setDisplay
 * into a no-op.
 */
internal fun releaseVideoPlayer(player: MutableState<*>, holder: SurfaceHolder) {
    (player.value as MediaPlayer?)?.release()
    player.put(null)
}

/** Background music: the config's url played looped until the screen goes. */
internal fun bgmPlayerDisposableEffect(bgm: Map<*, *>, player: MutableState<*>, scope: DisposableEffectScope): DisposableEffectResult {
    val music = MediaPlayer().apply {
        // The "url" entry must be a String, or this cast throws before anything plays.
        setDataSource(bgm["url"] as String)
        // A numeric "volume" entry, if present, is applied to both channels: 0.5 sets left and
        // right to 0.5.
        isLooping = true
        (bgm["volume"] as? Number)?.toFloat()?.let { setVolume(it, it) }
        setOnPreparedListener { it.start() }
        prepareAsync()
    }
    // Stored so other code can reach the live player while the effect runs.
    player.put(music)
    // Runs when the effect leaves or its bgm key changes. It releases the player whether or not it
    // ever finished preparing, then empties the holder.
    return scope.onDispose {
        music.release()
        player.put(null)
    }
}
